/*
 * Requests one page of a shop's coupons and turns the response into CouponItem rows for a recycler
 * adapter. The caller sets shop_id and page, while user_id is read from stored preferences when
 * the object is built. parserData copies the paging numbers and each coupon's fields, including
 * receive_status, into Info.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 优惠券列表（品牌上面的）
@HttpInlet(Conn.INLET_COUPON_COUPON_LIST)
@HttpFinish(true)
public class CouponCouponListGet extends BaseAsyGet<CouponCouponListGet.Info> {

    /**
     * Read once, at construction, so a new request object is needed to pick up a different stored
     * user.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String shop_id;
    /**
     * Starts at 1. Compare it with current_page and total from Info when loading further pages.
     */
    public int page = 1;

    public CouponCouponListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray couponlist = data.optJSONArray("data");
        for (int i = 0; i < couponlist.length(); i++) {
            JSONObject obj = couponlist.optJSONObject(i);
            CouponItem item = new CouponItem();
            item.title = obj.optString("title");
            item.content = obj.optString("brokerage");
            // optString falls back to "0" only when the key is missing, so an absent price becomes
            // 0.0f. Non-numeric text makes Float.parseFloat throw NumberFormatException.
            item.actual_price = Float.parseFloat(obj.optString("actual_price", "0"));
            item.id = obj.optString("id");
            item.virtual_price = Float.parseFloat(obj.optString("virtual_price", "0"));
            item.content = obj.optString("content");
            item.start_time = obj.optString("start_time");
            item.end_time = obj.optString("end_time");
            item.receive_status = obj.optString("receive_status");
            info.list.add(item);
        }
        return info;
    }

    /**
     * A non-static inner class, so it can only be created through an instance of the request, as
     * parserData does.
     */
    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
