package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/get_code")
public class MemberGetCodePost extends BaseAsyPost<MemberGetCodePost.Info> {
//    type	int	是	验证码类型 1推荐人绑定 2提现 3密码修改 5注册 6手机号更换
//    phone	string	是	手机号

//    {'data'：{'code':'0000',phone':'10000000000'}}
//    code	int	是	状态
//    phone	string	是	手机号

    public String type;
    public String phone;

    public MemberGetCodePost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject t) {
        Info info = new Info();
        info.phone = t.optString("phone");
        info.code = t.optString("code");
        return info;
    }

    public class Info {
        public String code;
        public String phone;
    }
}
