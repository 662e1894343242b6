/*
 * Posts a balance withdrawal of price under name for the stored user; unlike DepositAsyPost, it
 * carries no way or account. Parsing matches DepositAsyPost: Info holds the code, the message goes
 * to TOAST, and Info is returned whatever the code.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_MEMBER_WITHDRAW_BALANCE)
public class DepositBalanceAsyPost extends BaseAsyPost<DepositBalanceAsyPost.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String price = "";
    public String name = "";

    public DepositBalanceAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        Info info = new Info();
        info.code = obj.optInt("code");
        TOAST = obj.optString("message");
        return info;
    }

    public static class Info {

        public int code;
        public String message;
    }
}
