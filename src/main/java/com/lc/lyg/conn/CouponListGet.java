/*
 * Fetches one page of the member's coupons, filtered by status and time, together with counts
 * labelled unused, been_used and stale. Unlike the other requests here, it extends AsyGet directly
 * and names Conn.SERVICE through @HttpServer. parser returns null unless code is 200; on success
 * it fills stat from the top-level stat object, and the paging values and coupon rows from data.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 金币管理（我的优惠券）
@HttpFinish(true)
@HttpServer(value = Conn.SERVICE)
@HttpInlet(Conn.INLET_COUPON_LIST)
public class CouponListGet extends AsyGet<CouponListGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Both filters default to empty strings until the caller sets them.
     */
    public String status = "";
    public String time = "";
    public int page = 1;

    public CouponListGet(AsyCallBack<CouponListGet.Info> back) {
        super(back);
    }

    @Override
    protected CouponListGet.Info parser(JSONObject obj) throws Exception {
        // Set before the code check, so the server's message is available even when parser returns
        // null.
        TOAST = obj.optString("message");
        Info info = null;
        if (obj.optInt("code") == 200) {
            info = new Info();
            // stat is read from the top level of the response, beside data, not from inside it.
            JSONObject objstat = obj.optJSONObject("stat");
            Info.Stat stat = new Info.Stat();
            stat.unused = objstat.optString("unused");
            stat.been_used = objstat.optString("been_used");
            stat.stale = objstat.optString("stale");
            info.stat = stat;
            JSONObject data = obj.optJSONObject("data");
            info.total = data.optInt("total");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            JSONArray couponlist = data.optJSONArray("data");
            // A missing inner data array leaves list empty instead of failing, while the paging
            // fields above default to 0 through optInt.
            if (couponlist != null)
                for (int i = 0; i < couponlist.length(); i++) {
                    JSONObject obj1 = couponlist.optJSONObject(i);
                    CouponItem item = new CouponItem();
                    item.title = obj1.optString("title");
                    item.content = obj1.optString("brokerage");
                    // The "0" fallback applies only to a missing key; text that is not a number
                    // makes Float.parseFloat throw.
                    item.actual_price = Float.parseFloat(obj1.optString("actual_price", "0"));
                    item.id = obj1.optString("id");
                    item.virtual_price = Float.parseFloat(obj1.optString("virtual_price", "0"));
                    item.content = obj1.optString("content");
                    item.start_time = obj1.optString("start_time");
                    item.end_time = obj1.optString("end_time");
                    info.list.add(item);
                }
        }
        return info;
    }

    public static class Info {

        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        public CouponListGet.Info.Stat stat;

        public static class Stat {

            /**
             * optString stores these counts as text whatever JSON type the server sent, e.g. 3
             * becomes "3", so convert them before any arithmetic.
             */
            public String unused;
            public String been_used;
            public String stale;
        }
    }
}
