/*
 * Fetches the member profile. The constructor hands the callback to the GET base class, and
 * parserData turns the JSON object it is given into an Info with avatar, nickname, distribution id
 * and sex. Each value is read with optString, so a missing key yields an empty string.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 个人信息
 */
@HttpInlet("member/info")
public class MemberInfoAsyGet extends BaseAsyGet<MemberInfoAsyGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberInfoAsyGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.avatar = "http://shop.example/" + data.optString("avatar");
        info.nickname = data.optString("nickname");
        info.distribution_id = data.optString("distribution_id");
        info.sex = data.optString("sex");

        return info;
    }

    public class Info {
        public String avatar;
        public String nickname;
        public String distribution_id;
        public String sex;
    }


}
