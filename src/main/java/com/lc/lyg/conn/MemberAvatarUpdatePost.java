/*
 * Uploads a picture file as a form post together with the user id and stores the message in TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("member/avatar_update")
public class MemberAvatarUpdatePost extends BaseAsyPostForm<String> {

    public File picUrl;
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberAvatarUpdatePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // On code 200 the relative data path gets the fixed shop host prefix; any other code gives
        // null.
        if (t.optInt("code") == 200) {
            return "http://shop.example/" + t.optString("data");
        }
        return null;
    }
}
