/*
 * Loads a page of flash-sale goods, but only while the sale window from the "time" object is open.
 * With code 200 it always returns an Info. That Info is filled with paging counters and RushItems
 * only when both times are non-zero and current_time comes before end_time; otherwise it carries
 * just the times and an empty list. A non-200 response returns null, with the message left in
 * TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("limited/limited_list")
public class LimitedLimitedListGet extends BaseAsyGet<LimitedLimitedListGet.Info> {

    /**
     * Starts at 0 by default, not 1 as in HotSaleHotListGet.
     */
    public int page;

    public LimitedLimitedListGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        Info info = null;
        if (object.optInt("code") == 200) {

            info = new Info();
            JSONObject time = object.optJSONObject("time");
            if (time != null) {
                info.current_time = time.optInt("current_time");
                info.end_time = time.optInt("end_time");
            }
            // Current 500 with end 800 reads the page. Current 800 with end 800, or a missing time
            // object, leaves the list empty and the counters at 0.
            if (info.current_time != 0 && info.end_time != 0 && info.current_time < info.end_time) {

                // The items sit one level further down, under data.data.
                JSONObject limited = object.optJSONObject("data");
                info.total = limited.optInt("total");
                info.per_page = limited.optInt("per_page");
                info.current_page = limited.optInt("current_page");
                JSONArray array = limited.optJSONArray("data");
                if (array != null) {
                    JSONObject o = null;
                    for (int i = 0; i < array.length(); i++) {
                        o = array.optJSONObject(i);

                        RushItem rushItem = new RushItem();
                        rushItem.parenTid = o.optString("parenTid");
                        rushItem.goods_id = o.optString("goods_id");
                        rushItem.price = o.optString("price");
                        rushItem.status = o.optString("status");
                        rushItem.id = o.optString("id");
                        rushItem.title = o.optString("title");
                        // The relative thumbnail path is joined to a fixed host prefix.
                        rushItem.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                        rushItem.rebate_percentage = o.optString("rebate_percentage");
                        rushItem.create_time = o.optLong("create_time");
                        rushItem.end_time = o.optLong("end_time");
                        rushItem.current_time = o.optLong("current_time");
                        // Besides the home-feed fields, this list also reads describe, number and
                        // purchase_number, but not price_yuan.
                        rushItem.describe = o.optString("describe");
                        rushItem.number = o.optInt("number");
                        rushItem.purchase_number = o.optInt("purchase_number");
                        info.list.add(rushItem);
                    }
                }
            }
        }
        return info;
    }

    /**
     * Declared without static, so each Info is tied to an instance of the enclosing request.
     */
    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        public int current_time;
        public int end_time;
    }
}
