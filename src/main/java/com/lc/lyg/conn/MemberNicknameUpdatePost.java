/*
 * Sends the new nickname together with the stored uid. parser stores the server message in TOAST
 * and returns the data string on code 200, otherwise null, so the callback tells success from
 * failure by null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改名字
 */
@HttpInlet("member/nickname_update")
public class MemberNicknameUpdatePost extends BaseAsyPost<String> {
    public String nickname;
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberNicknameUpdatePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");

        return object.optInt("code") == 200 ? object.optString("data") : null;
    }
}
