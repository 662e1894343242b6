/*
 * Parses a reply into one flat list: first a SkipItem with link, picture and skip type for each
 * data element, then a HotTypeItem with id, title and picture for each type element. The message
 * goes to TOAST before the code check. Only code 200 yields a list, which may be empty; any other
 * code returns null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.HotAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("hot_market/market_type")
@HttpFinish(true)
public class HotMarketMarketTypeGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {
    public HotMarketMarketTypeGet(AsyCallBack<List<AppRecyclerAdapter.Item>> callback) {
        super(callback);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        List<AppRecyclerAdapter.Item> list = null;

        if(jsonObject.optInt("code")==200) {
            list = new ArrayList<>();

            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    HotAdapter.SkipItem skipItem = new HotAdapter.SkipItem();
                    // Skip items get span 3, while type items keep their class default span.
                    skipItem.span = 3;
                    skipItem.linkUrl = o.optString("linkUrl");
                    // Picture paths are joined to a fixed host prefix, as for the type items
                    // below.
                    skipItem.picUrl = "http://shop.example/" + o.optString("picUrl");
                    skipItem.skip_type = o.optString("skip_type");

                    list.add(skipItem);
                }
            }


            // Type items are appended after all skip items. For 2 data and 5 type elements,
            // indexes 0 to 1 are skip items and 2 to 6 are type items.
            JSONArray typeArray = jsonObject.optJSONArray("type");
            if (typeArray != null) {
                for (int i = 0; i < typeArray.length(); i++) {
                    JSONObject o = typeArray.optJSONObject(i);
                    HotAdapter.HotTypeItem hotTypeItem = new HotAdapter.HotTypeItem();
                    hotTypeItem.id = o.optString("id");
                    hotTypeItem.title = o.optString("title");
                    hotTypeItem.picUrl = "http://shop.example/" + o.optString("picUrl");

                    list.add(hotTypeItem);
                }
            }
        }
        return list;
    }
}
