/*
 * Asks the server to remove one collected item by id for the current user. The parser stores the
 * message in TOAST and returns an empty string on code 200, otherwise null, so a non-null result
 * means success.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_collect/collect_del")
public class MemberCollectCollectDelGet extends BaseAsyGet {

//    {'code':200,'message':'消息'}
//    code	int	是	状态
//    message	String	是	消息

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id;

    public MemberCollectCollectDelGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return "";
        }
        return null;
    }
}
