/*
 * Shared base for GET requests: parser reads the common envelope, copies its message into TOAST,
 * and only for code 200 hands "data" to whichever parserData overload matches its JSON type.
 * Subclasses override one overload; both defaults return null.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpServer("http://shop.example/index.php/interfaces/")
public class BaseAsyGet<T> extends AsyGet<T> {
    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }

    @Override
    protected T parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        T t = null;
        // Any other code, or a missing code read as 0, leaves the result null.
        if (object.optInt("code") == 200) {

            // "data" may be either an object or an array
            try {
                t = parserData(object.getJSONObject("data"));
            } catch (Exception e) {
                // If "data" is neither an object nor an array, this second lookup throws as well
                // and the exception leaves parser.
                t = parserData(object.getJSONArray("data"));
            }

        }
        return t;
    }
    protected T parserData(JSONObject dataJson) {
        return null;
    }
    protected T parserData(JSONArray array) {
        return null;
    }
}
