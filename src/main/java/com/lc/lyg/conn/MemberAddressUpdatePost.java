package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 修改地址
@HttpInlet("member_address/update")
public class MemberAddressUpdatePost extends BaseAsyPost<MemberAddressUpdatePost.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String area_id;
    //    user_id	int	是	用户id
//    area_id	int	是	区域id
//    area_info	String	是	详细地址
//    name	String	是	昵称
//    phone	int	是	手机
//    address	String	是	具体地址
//    status	String	是	是否默认 1是 0否
//    id	int	是	地址id
    public String area_info;
    public String name;
    public String phone;
    public String address;
    public String status;
    public String id;

    public MemberAddressUpdatePost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
//        {'code':200,'message':'消息'}
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return new Info();
        }
        return null;
    }

    public class Info {
//        code	int	是	状态
//        message	int	是	消息
    }
}
