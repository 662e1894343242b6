/*
 * Fetches one page of coupons usable for an order at a given shop and price. It parses the same
 * paged layout as the coupon pocket request. Counters go into Info, and each data element becomes
 * a CouponItem appended in order; when the array is absent, the list is left empty.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券列表
 */
@HttpInlet("member_order/coupon_list")
public class MemberOrderCouponListGet extends BaseAsyGet<MemberOrderCouponListGet.Info> {
    /**
     * Takes a raw AsyCallBack, so the Info type passed to the callback is not checked at compile
     * time.
     */
    public MemberOrderCouponListGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    /**
     * Though declared after the constructor, this initializer still runs inside it, right after
     * super returns. user_id is therefore set before any caller code sees the instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String shop_id;
    public float price;
    public int page;


    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray shopData = data.optJSONArray("data");
        if (shopData != null) {
            for (int i = 0; i < shopData.length(); i++) {
                JSONObject o = shopData.optJSONObject(i);
                CouponItem couponItem = new CouponItem();
                couponItem.title = o.optString("title");
                couponItem.content = o.optString("brokerage");
                // Both prices become 0 when their key is absent.
                couponItem.actual_price = Float.parseFloat(o.optString("actual_price", "0"));
                couponItem.id = o.optString("id");
                couponItem.virtual_price = Float.parseFloat(o.optString("virtual_price", "0"));
                couponItem.content = o.optString("content");
                couponItem.start_time = o.optString("start_time");
                couponItem.end_time = o.optString("end_time");
                info.list.add(couponItem);

            }
        }

        return info;
    }

    public class Info {
        public int total;
        public int current_page;
        public int per_page;

        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();


    }

}
