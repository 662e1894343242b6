/*
 * Posts the current and new payment password for the stored user. The reply becomes an Info with
 * the response code, and the message is placed in TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "member/update_payment_code")
public class UpdatePayPswAsyPost extends BaseAsyPost<UpdatePayPswAsyPost.Info> {

    /**
     * Read from preferences when the object is built. pay_pass and new_pass start empty and must
     * be set before sending.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String pay_pass = "";
    public String new_pass = "";

    public UpdatePayPswAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = new Info();
        // Every reply yields an Info, success or not, so callers check code themselves. A missing
        // code reads as 0.
        info.code = data.optInt("code");
        TOAST = data.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
