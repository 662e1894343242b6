/*
 * Parses the we_chat/obtain response into a serializable Info whose filled fields depend on the
 * code. For 200 it reads user_id from the response's nested "data" object. For 403 it reads the
 * WeChat profile fields (sex, headimgurl, nickname, unionid) from the top level. Any other code
 * fills only the code.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;

import org.json.JSONObject;

@HttpInlet("we_chat/obtain")
public class WeChatLoginGet extends BaseAsyGet<WeChatLoginGet.Info> {

    public String openid;

    public String token;

    public WeChatLoginGet(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = new Info();
        info.code = data.optInt("code");
        if (info.code == 200) {
            JSONObject dataObj = data.optJSONObject("data");
            info.user_id = dataObj.optString("user_id");
        } else if (info.code == 403) {
            info.sex = data.optString("sex");
            info.headimgurl = data.optString("headimgurl");
            info.nickname = data.optString("nickname");
            info.unionid = data.optString("unionid");
        }
        return info;
    }

    /**
     * Serializable, so the parsed result can be put whole into an Intent or Bundle extra.
     */
    public static class Info implements Serializable {

        public String user_id;

        public int code;
        public String message;

        public String nickname;
        public String sex;
        public String headimgurl;
        public String unionid;

    }
}
