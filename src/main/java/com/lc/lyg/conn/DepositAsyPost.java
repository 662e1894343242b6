/*
 * Posts a withdrawal of price for the stored user, with way, account and name. parser always
 * returns an Info holding the response code and puts the server message in TOAST. The caller must
 * test code to tell success from failure.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_MEMBER_WITHDRAW)
public class DepositAsyPost extends BaseAsyPost<DepositAsyPost.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String price = "";
    public String way = "";
    public String account = "";
    public String name = "";

    public DepositAsyPost(AsyCallBack<Info> back) {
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
