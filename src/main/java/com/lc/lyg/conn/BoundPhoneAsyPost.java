/*
 * POST to We_chat/obtain_zhuce carrying phone, password and profile fields, whose own parser
 * returns an Info with the response code instead of going through the base envelope handling.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("We_chat/obtain_zhuce")
public class BoundPhoneAsyPost extends BaseAsyPost<BoundPhoneAsyPost.Info> {
    public BoundPhoneAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String tel;
    public String sex;
    public String nickname;
    public String headimgurl;
    public String unionid;
    public String password;

    /**
     * Unlike the base, this returns an Info even when code is not 200, so callers check code;
     * user_id is filled only for 200.
     */
    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        if (info.code == 200) {
            info.user_id = object.optJSONObject("data").optString("user_id");
        }
        TOAST = object.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
        public String user_id;
    }
}
