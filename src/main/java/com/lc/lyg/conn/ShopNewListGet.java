/*
 * Turns a list of date groups into a shop's "new arrivals" rows: a dated line row, followed by
 * that date's goods. The pagination fields of Info are declared here but not filled by this
 * parser.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.ShopDetailsAdapter;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "shop/new_list")
public class ShopNewListGet extends BaseAsyGet<ShopNewListGet.Info> {

    public int page;
    public String user_id;

    public ShopNewListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONArray array) {
        // A new Info is made on each call. When array is null it comes back with an empty list.
        Info info = new Info();
        if (array != null) {
            JSONObject date;
            for (int i = 0; i < array.length(); i++) {
                date = array.optJSONObject(i);
                // Each date group opens with a line row built from its date string between fixed
                // surrounding text.
                info.list.add(new ShopDetailsAdapter.LineItem("·" + date.optString("date") + "本店上新·"));
                JSONArray goods = date.optJSONArray("list");
                if (goods != null) {
                    JSONObject o;
                    for (int j = 0; j < goods.length(); j++) {
                        o = goods.optJSONObject(j);
                        GoodItem goodItem = new GoodItem();
                        goodItem.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                        goodItem.id = o.optString("id");
                        goodItem.sale_number = o.optString("sale_number");
                        goodItem.title = o.optString("title");
                        goodItem.price = o.optString("price");
                        // The flag is true for the last good of each date group, not only for the
                        // last good of the whole response.
                        info.list.add(goodItem, j == goods.length() - 1);
                    }
                }
            }
        }
        return info;
    }

    public static class Info {
        public BaseArrayList list = new BaseArrayList();

        public int total;
        public int per_page;
        public int current_page;
    }
}
