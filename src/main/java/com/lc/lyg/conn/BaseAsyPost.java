/*
 * Base for POST requests: it copies the envelope message into TOAST and returns parserData of the
 * "data" object only when code is 200, otherwise null.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

@HttpServer("http://shop.example/index.php/interfaces/")
public class BaseAsyPost<T> extends AsyPost<T> {
    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }

    @Override
    protected T parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        // optJSONObject gives null when "data" is absent or not an object, so an override receives
        // null in that case.
        return object.optInt("code") == 200 ? parserData(object.optJSONObject("data")) : null;
    }
    protected T parserData(JSONObject dataJson) {
        return null;
    }
}
