/*
 * Sends the user id and a shop id to the shop_goods/collect_del endpoint and returns the response
 * code and message.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_goods/collect_del")
public class MemberCollectShopsGet extends BaseAsyGet<MemberCollectShopsGet.Info> {

//    user_id	int	是	所属用户
//    id	int	是	商铺id
//    {'code':200,'message':'消息'}
//    code	int	是	状态
//    message	int	是	消息

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id;

    public MemberCollectShopsGet(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        // The message goes into both Info and TOAST. Info is built for any code, so callers decide
        // success from code.
        info.message = TOAST = t.optString("message");
        return info;
    }

   public static class Info {
       public int code;
       public String message;
   }
}
