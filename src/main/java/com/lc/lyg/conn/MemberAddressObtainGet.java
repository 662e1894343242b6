package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取用户的收货地址
 */

@HttpInlet("member_address/obtain")
public class MemberAddressObtainGet extends BaseAsyGet<OrderConsigneeItem> {


    //    {'code':200,'message':'消息','data':{'id':1,'name':'xxx','phone':'12345678910',
//            'address':'浙江省 杭州市','area_info':'100011'}}
//    code	int	是	状态
//    message	int	是	消息
//    id	int	是	id
//    name	String	是	名字
//    phone	String	是	手机号
//    address	String	是	地址
//    area_info	String	是	详细地址
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberAddressObtainGet(AsyCallBack<OrderConsigneeItem> back) {
        super(back);
    }

    @Override
    protected OrderConsigneeItem parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject object = t.optJSONObject("data");
            OrderConsigneeItem item = new OrderConsigneeItem();
            if (object != null) {
                item.id = object.optString("id");
                item.name = object.optString("name");
                item.phone = object.optString("phone");
                item.address = object.optString("address");
                item.area_info = object.optString("area_info");
            }
            return item;
        }
        return null;
    }
}
