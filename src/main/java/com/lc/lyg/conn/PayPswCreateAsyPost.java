package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/create_payment_code")
public class PayPswCreateAsyPost extends BaseAsyPost<PayPswCreateAsyPost.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Sent empty unless the caller sets the password.
     */
    public String pay_pass = "";
    /**
     * The SMS code that a reset of a set password carries, so the server can check the phone.
     */
    public String code;

    public PayPswCreateAsyPost(AsyCallBack<PayPswCreateAsyPost.Info> back) {
        super(back);
    }

    /**
     * Only code is filled. The message goes to TOAST, so Info.message stays null.
     */
    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = new Info();
        info.code = data.optInt("code");
        TOAST = data.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
