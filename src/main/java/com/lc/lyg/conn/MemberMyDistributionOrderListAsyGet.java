/*
 * Fetches one page of distribution orders. parserData copies the paging counters (total,
 * current_page, per_page, each 0 when absent) into Info. It then turns each element of the inner
 * data array into a MyDistributionOrderItem with brokerage, order numbers, times, price and
 * status. The items are appended in server order to a list typed as the recycler adapter's item
 * type.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.MyDistributionOrderLsitAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的分销订单列表
 */
@HttpInlet("member_distribution/distribution_order_view")
public class MemberMyDistributionOrderListAsyGet extends BaseAsyGet<MemberMyDistributionOrderListAsyGet.Info> {
    /**
     * member_id is preset from the stored uid when the instance is built, while user_id starts
     * null and has to be set by the caller.
     */
    public String member_id = BaseApplication.BasePreferences.readUid();
    public String user_id;
    public String page;


    public MemberMyDistributionOrderListAsyGet(AsyCallBack<MemberMyDistributionOrderListAsyGet.Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected MemberMyDistributionOrderListAsyGet.Info parserData(JSONObject data) {

        Info info = new Info();
        info.total = data.optInt("total");
        info.current_page = data.optInt("current_page");
        info.per_page = data.optInt("per_page");
        JSONArray shopData = data.optJSONArray("data");
        // No array means an empty list, not an error.
        if (shopData != null) {
            for (int i = 0; i < shopData.length(); i++) {
                JSONObject o = shopData.optJSONObject(i);
                MyDistributionOrderLsitAdapter.MyDistributionOrderItem shopItem = new MyDistributionOrderLsitAdapter.MyDistributionOrderItem();

                shopItem.brokerage = o.optString("brokerage");
                shopItem.order_number = o.optString("order_number");
                shopItem.member_id = o.optString("member_id");
                shopItem.create_time = o.optString("create_time");
                shopItem.pay_time = o.optString("pay_time");
                shopItem.price = o.optString("price");
                shopItem.shop_order_number = o.optString("shop_order_number");
                shopItem.status = o.optString("status");
                info.list.add(shopItem);

            }
        }

        return info;
    }

    public class Info {
        public int total;
        public int current_page;
        public int per_page;

        /**
         * Created with each Info, so callers get an empty list rather than null when there are no
         * orders.
         */
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();


    }
}
