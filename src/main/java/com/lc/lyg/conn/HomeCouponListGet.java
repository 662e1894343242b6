/*
 * Parses one page of coupons from a JSONObject with the paging fields total, per_page and
 * current_page plus a data array. Each element becomes a HomeCouponBean. Only beans whose
 * number_count is nonzero are added, so the list can be shorter than the page. user_id is read
 * from stored preferences when the object is created, and page starts at 1.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.HomeCouponListAdapter;
import com.lc.lyg.recycler.BaseArrayList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("coupon/coupon_index")
@HttpFinish(true)
public class HomeCouponListGet extends BaseAsyGet<HomeCouponListGet.Info> {
    /**
     * This is evaluated once at construction, so an existing instance does not see a later change
     * to the stored uid.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page = 1;
    public String type_id = "";

    public HomeCouponListGet(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parserData(JSONObject array) {
        Info info = new Info();
        // The paging numbers come straight from the server, unaffected by how many beans are later
        // filtered out.
        info.total = array.optInt("total");
        info.per_page = array.optInt("per_page");
        info.current_page = array.optInt("current_page");
        JSONArray jsonArray = array.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.optJSONObject(i);
                HomeCouponListAdapter.HomeCouponBean goodItem = new HomeCouponListAdapter.HomeCouponBean();
                goodItem.id = o.optString("id");
                goodItem.actual_price = o.optString("virtual_price");
                goodItem.virtual_price = o.optString("actual_price");
                goodItem.title = o.optString("title");
                goodItem.end_time = o.optString("end_time");
                goodItem.start_time = o.optString("start_time");
                goodItem.number = o.optInt("number");
                goodItem.receive_status = o.optInt("receive_status");
                goodItem.number_count = o.optInt("number_count");
                // Example: three elements with number_count 5, 0 and 2 yield two list entries,
                // while total still holds the server's value.
                if(goodItem.number_count!=0) {
                    info.list.add(goodItem);
                }
            }
        }

        return info;
    }

    public static class Info {
        public int current_page;
        public int per_page;
        public int total;
        public BaseArrayList list = new BaseArrayList();
    }
}
