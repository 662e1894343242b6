/*
 * Posts a payment password for checking and returns the reply code in an Info, with the server
 * message placed in TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/payment_code")
public class PayPswVertifaAsyGet extends BaseAsyPost<PayPswVertifaAsyGet.Info> {

    /**
     * Read from stored preferences at construction; pay_pass starts empty.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String pay_pass = "";

    public PayPswVertifaAsyGet(AsyCallBack<PayPswVertifaAsyGet.Info> back) {
        super(back);
    }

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
