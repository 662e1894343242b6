package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 删除地址
@HttpInlet("member_address/destroy")
public class MemberAddressDestroyGet extends BaseAsyGet<MemberAddressDestroyGet.Info> {
    // code int 是 状态
    // message String 是 消息

    public String id;

    public MemberAddressDestroyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        info.message = TOAST = t.optString("message");
        return info;

    }

    public class Info {
        public int code;  // int 是 状态
        public String message;    // String 是 消息
    }
}
