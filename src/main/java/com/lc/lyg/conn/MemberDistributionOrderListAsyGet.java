package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.DistributionOrderLsitAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//    user_id	int	是	会员id
//    page	int	是	页码
//    type	int	是	订单状态 1全部 2已失效 3待结算 4已结算
//    total	int	是	总页数
//    current_page	int	是	当前所在页码
//    per_page	int	是	每页的数量
//    data	Array	是	返回数据
//    data.id	int	是	订单id
//    data.distribution_id	int	是	分销id
//    data.member_id	int	是	会员id
//    data.avatar	string	是	头像
//    data.nickname	string	是	昵称
//    data.price	string	是	佣金
//    data.order_number	string	是	订单号
//    data.shop_order_number	string	是	购买人订单号
//    data.status	int	是	佣金状态 1待结算 2已结算 3已失效
//    data.level	int	是	上级级别(依次上推两级) 1代表订单为订单人上一级
//    data.create_time	string	是	创建时间
//    data.pay_time	string	是	支付时间
@HttpFinish(true)
@HttpInlet("member_distribution/distribution_order_list")
public class MemberDistributionOrderListAsyGet extends BaseAsyGet<MemberDistributionOrderListAsyGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page;
    public String type;

    public MemberDistributionOrderListAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject t) {
        Info info = new Info();
        info.total = t.optInt("total");
        info.current_page = t.optInt("current_page");
        info.per_page = t.optInt("per_page");
        JSONArray array = t.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                DistributionOrderLsitAdapter.DistributionOrderItem shopItem = new DistributionOrderLsitAdapter.DistributionOrderItem();
                shopItem.distribution_id = o.optString("distribution_id");
                shopItem.brokerage = o.optString("brokerage");
                shopItem.order_number = o.optString("order_number");
                shopItem.member_id = o.optString("member_id");
                shopItem.create_time = o.optString("create_time");
                shopItem.pay_time = o.optString("pay_time");
                shopItem.price = o.optString("price");
                shopItem.shop_order_number = o.optString("shop_order_number");
                shopItem.status = o.optString("status");
                shopItem.id = o.optString("id");
                // 头像已是完整地址时直接使用
                if (o.optString("avatar").contains("http:") || o.optString("avatar").contains("https:")) {
                    shopItem.avatar = o.optString("avatar");
                }else {
                    shopItem.avatar = "http://shop.example/" + o.optString("avatar");
                }

                shopItem.nickname = o.optString("nickname");
                shopItem.referrals_id = o.optString("referrals_id");
                shopItem.level =   o.optString("level");
                info.list.add(shopItem);
            }
        }

        return info;
    }

    public static class Info {
        public int total;
        public int current_page;
        public int per_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

}
