/*
 * GET for brand/brand_type returning brand categories in server order, each with its id, a
 * prefixed image address and a nested list of BrandItems built from its brand_list array, ready to
 * feed an adapter.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.BrandAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("brand/brand_type")
@HttpFinish(true)
public class  BrandBrandTypeGet extends BaseAsyGet<List<BrandBrandTypeGet.Brands>> {
    public BrandBrandTypeGet(AsyCallBack<List<Brands>> back) {
        super(back);
    }

    @Override
    protected List<Brands> parserData(JSONArray array) {
        List<Brands> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Brands brands = new Brands();
                brands.id = object.optString("id");
                brands.picUrl = "http://shop.example/" + object.optString("picUrl");
                // A category without brand_list is still added, with an empty list.
                JSONArray array1 = object.optJSONArray("brand_list");
                if (array1 != null) {
                    for (int j = 0; j < array1.length(); j++) {
                        JSONObject object1 = array1.optJSONObject(j);
                        BrandAdapter.BrandItem brandItem = new BrandAdapter.BrandItem();
                        brandItem.picUrl = "http://shop.example/" + object1.optString("picUrl");
                        brandItem.shop_id = object1.optString("shop_id");
                        brands.list.add(brandItem);
                    }
                }
                list.add(brands);
            }
        }
        return list;
    }

    public static class Brands implements Serializable {
        public String id;
        /**
         * Not set by the parser, so every category starts with isSelect false.
         */
        public boolean isSelect;
        public String picUrl;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
