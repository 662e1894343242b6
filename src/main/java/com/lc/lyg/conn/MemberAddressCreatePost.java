/*
 * Holds the fields for a new address and reduces the reply to its integer code and message, with
 * the message also placed in TOAST. There is no code check, so an Info is returned whatever the
 * outcome. user_id is read from preferences when the object is created, and the other fields stay
 * null until set.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/create")
public class MemberAddressCreatePost extends BaseAsyPost<MemberAddressCreatePost.Info> {


    public MemberAddressCreatePost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String area_id;
    public String name;
    public String phone;
    public String address;
    public String area_info;
    public String status;

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        TOAST=info.message = object.optString("message");
        return info;
    }

    public class Info {
        public int code;
        public String message;
    }
}
