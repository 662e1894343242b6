package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 设置默认地址
@HttpInlet("member_address/set_default")
public class MemberAddressSetDefaultGet extends BaseAsyGet<MemberAddressSetDefaultGet.Info> {
    //    user_id	int	是	用户id
//    id	int	是	地址id
//    {'code':200,'message':'消息'}
//    code	int	是	状态
//    message	int	是	消息
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id;

    public MemberAddressSetDefaultGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        TOAST = t.optString("message");
        return info;
    }

    public class Info {
        public int code;  // int 是 状态
        public String message;    // String 是 消息
    }
}
