/*
 * Turns a JSONArray of goods into an Info with one GoodItem per element. Each item takes the
 * element's id, title, price, sale number and rebate percentage, and the thumbnail path joined to
 * a fixed host prefix. A null array yields an Info with an empty list rather than null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("hot_sale/goods_list")
@HttpFinish(true)
public class HotSaleGoodsListGet extends BaseAsyGet<HotSaleGoodsListGet.Info> {
    /**
     * parenTid starts empty and is not read during parsing.
     */
    public String parenTid = "";
    public HotSaleGoodsListGet(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parserData(JSONArray array) {
        Info info = new Info();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                GoodItem goodItem = new GoodItem();
                goodItem.id = o.optString("id");
                goodItem.title = o.optString("title");
                goodItem.price = o.optString("price");
                goodItem.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                goodItem.sale_number = o.optString("sale_number");
                goodItem.rebate_percentage = o.optString("rebate_percentage");
                // Items are added in array order, with no filtering, so the list length equals the
                // array length.
                info.list.add(goodItem);
            }
        }

        return info;
    }

    public static class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
