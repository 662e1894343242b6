/*
 * Password login request. The caller sets username and password on the public fields, and
 * parserData keeps only user_id from the JSON object it receives, which is empty when the key is
 * absent.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 密码登录
 */
@HttpInlet("member/login")
@HttpFinish(true)
public class MemberLoginPost extends BaseAsyPost<MemberLoginPost.Info> {
    public String password;
    public String username;

    public MemberLoginPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.user_id = data.optString("user_id");
        return info;
    }

    public class Info {
        public String user_id;


    }

}
