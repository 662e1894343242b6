package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_collect/collect_create")
public class MemberCollectCollectCreatePost extends BaseAsyPost<MemberCollectCollectCreatePost.Info> {
//
//    user_id	int	是	用户id
//    type_id	int	是	类型
//    id	int	是	商品或店铺的id


    public String id;
    public String type_id;
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberCollectCollectCreatePost(String id, String type_id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
        this.type_id = type_id;
    }


    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        info.message = TOAST = t.optString("message");
        return info;
    }

    public static class Info {
//        {'code':200,'message':'消息'}
//        code	int	是	状态
//        message	String	是	消息

        public int code;
        public String message;
    }
}
