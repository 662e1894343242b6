/*
 * Parses the check_update response into an Info holding the numeric code and the message, and also
 * copies the message into the inherited TOAST field.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/check_update")
public class UpdateVersionGet extends BaseAsyGet<UpdateVersionGet.Info> {

    public String versions;

    public UpdateVersionGet(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject content) {
        Info info = new Info();
        info.code = content.optInt("code");
        TOAST = info.message = content.optString("message");
        // The url is read only for codes 200 and 401, so any other code leaves data null.
        if (info.code == 200 || info.code == 401) {
            info.data = content.optString("url");
        }
        return info;
    }

    public static class Info {
        public int code;
        public String message;
        public String data;
    }

}
