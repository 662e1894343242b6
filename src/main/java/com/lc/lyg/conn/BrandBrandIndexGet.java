/*
 * Paged GET for brand/brand_index: the "data" object carries total, per_page and current_page plus
 * an inner "data" array whose elements become BrandItems ready for an adapter list.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.BrandAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("brand/brand_index")
@HttpFinish(true)
public class BrandBrandIndexGet extends BaseAsyGet<BrandBrandIndexGet.Info> {
    public BrandBrandIndexGet(AsyCallBack back) {
        super(back);
    }
    public String type_id;
    public String letter;
    /**
     * Starts at 1; the class itself never changes it.
     */
    public int page = 1;
    @Override
    protected Info parserData(JSONObject object) {
        Info info = new Info();
        info.total = object.optInt("total");
        info.per_page = object.optInt("per_page");
        info.current_page = object.optInt("current_page");
        // Items sit in a nested "data" array inside the envelope's "data" object; when it is
        // missing the list stays empty while the counters are still set.
        JSONArray array = object.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.optJSONObject(i);
                BrandAdapter.BrandItem brandItem = new BrandAdapter.BrandItem();
                brandItem.shop_id = object1.optString("shop_id");
                // picUrl arrives as a relative path, so the site root is prepended to form a full
                // image address.
                brandItem.picUrl = "http://shop.example/" + object1.optString("picUrl");
                info.list.add(brandItem);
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
