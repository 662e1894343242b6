/*
 * Paged GET for member_brokerage/brokerage_detail for the stored user: the "data" object gives
 * total, per_page and current_page, and its inner "data" array becomes CommisionDetailItems in
 * server order.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.CommisionDetailAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member_brokerage/brokerage_detail")
@HttpFinish(true)
public class CommisionDetailGet extends BaseAsyGet<CommisionDetailGet.Info> {
    public CommisionDetailGet(AsyCallBack<Info> back) {
        super(back);
    }
    /**
     * Read from preferences once, when the request object is constructed.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Defaults to 0; this class does not set it.
     */
    public int page;

    @Override
    protected Info parserData(JSONObject object) {
        Info info = new Info();
        info.total = object.optInt("total");
        info.per_page = object.optInt("per_page");
        info.current_page = object.optInt("current_page");
        // A missing inner array leaves list empty while the paging counters are still filled.
        JSONArray array = object.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                CommisionDetailAdapter.CommisionDetailItem promotionItem = new CommisionDetailAdapter.CommisionDetailItem();
                promotionItem.title = jsonObject.optString("title");
                // The row's content field holds the brokerage value, copied as text like the title
                // and create_time.
                promotionItem.content = jsonObject.optString("brokerage");
                promotionItem.create_time = jsonObject.optString("create_time");
                info.list.add(promotionItem);
            }
        }
        return info;
    }

    public static class Info{
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
