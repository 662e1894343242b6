/*
 * Parses a paged hot-sale response into one Info. The paging counters are copied straight across.
 * Each entry of the "data" array becomes a HotSaleItem holding its id, its title and the goods
 * listed under it. The result list is typed as generic AppRecyclerAdapter items, so hot-sale rows
 * and other item kinds share one list type.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.HotSaleAdapter;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("hot_sale/hot_list")
public class HotSaleHotListGet extends BaseAsyGet<HotSaleHotListGet.Info> {
    /**
     * Public and mutable, so it can be changed before each request; it defaults to 1.
     */
    public int page = 1;

    public HotSaleHotListGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray array = data.optJSONArray("data");
        if (array != null) {
            JSONObject o = null;
            for (int i = 0; i < array.length(); i++) {
                o = array.optJSONObject(i);
                HotSaleAdapter.HotSaleItem  hotSaleItem = new HotSaleAdapter.HotSaleItem();
                hotSaleItem.id = o.optString("id");
                hotSaleItem.title = o.optString("title");
                JSONArray array1 = o.optJSONArray("goods");
                if (array1 != null) {
                    JSONObject o1 = null;
                    for (int k = 0; k < array1.length(); k++) {
                        o1 = array1.optJSONObject(k);
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = o1.optString("id");
                        // The thumbnail value is a relative path joined to a fixed host prefix, so
                        // an absent key still produces the bare prefix.
                        goodItem.thumb_img = "http://shop.example/" + o1.optString("thumb_img");
                        goodItem.price = o1.optString("price");
                        goodItem.rebate_percentage = o1.optString("rebate_percentage");
                        hotSaleItem.list.add(goodItem);
                    }
                }
                info.list.add(hotSaleItem);
            }
        }
        return info;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
