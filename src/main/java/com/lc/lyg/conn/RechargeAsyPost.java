/*
 * Posts to the create-number endpoint and returns the reply code plus the data field read as a
 * string, putting the message in TOAST.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_withdraw/createNumber")
public class RechargeAsyPost  extends BaseAsyPost<RechargeAsyPost.Info> {


    public RechargeAsyPost(AsyCallBack<RechargeAsyPost.Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info item = new Info();

        item.code = data.optInt("code");
        TOAST = data.optString("message");
        // Read with optString, so an object or number is kept in its string form and a missing
        // field becomes an empty string.
        item.data = data.optString("data");

        return item;
    }

    public static class Info{

        public int code;
        /**
         * Not set by parser; the message goes to TOAST.
         */
        public String message;
        public String data;
    }
}
