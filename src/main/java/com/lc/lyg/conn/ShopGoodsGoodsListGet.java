/*
 * Parses one page of the discovery goods list into GoodItems plus the paging counts. The caller
 * sets the filter fields and page before the request. isForm is handed to the result list when
 * Info is constructed, before any item is added. Thumbnails get the image host prefix, and the
 * other values are copied as strings.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * C端-发现列表
 */

@HttpInlet("shop_goods/goods_list")
@HttpFinish(true)
public class ShopGoodsGoodsListGet extends BaseAsyGet<ShopGoodsGoodsListGet.Info>{
    public String title = "";
    public String goods_id = "";
    public String brand_id = "";
    public String freight_type = "";
    public String low_price = "";
    public String high_price = "";
    public String class_id = "";
    public String order = "";
    public String rank = "";

    public int page = 1;

    /**
     * Passed into Info's constructor, which hands it to the list before parsing adds anything.
     */
    public boolean isForm;

    public ShopGoodsGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * The paging counts are always copied, and a missing or empty data array gives an Info with an
     * empty list.
     */
    @Override
    protected Info parserData(JSONObject t) {
        Info info = new Info(isForm);

        info.total = t.optInt("total");
        info.per_page = t.optInt("per_page");
        info.current_page = t.optInt("current_page");

        JSONArray data = t.optJSONArray("data");
        JSONObject o;
        if (data != null && data.length() > 0){
            for (int i = 0; i < data.length(); i++) {
                o = data.optJSONObject(i);
                GoodItem goodItem = new GoodItem();
                goodItem.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                goodItem.id = o.optString("id");
                goodItem.sale_number = o.optString("sale_number");
                goodItem.title = o.optString("title");
                goodItem.price = o.optString("price");
                goodItem.rebate_percentage = o.optString("rebate_percentage");
                // The second argument is true only for the final element of this page, for example
                // only at index 9 in a page of 10.
                info.list.add(goodItem, i == data.length() - 1);
            }
        }

        return info;
    }

    /**
     * Each parse creates a new Info, so pages are not merged here.
     */
    public static class Info {
        public int total;
        public int per_page;
        public int current_page;

        public BaseArrayList list = new BaseArrayList();

        public Info(boolean isForm){
            list.form(isForm);
        }
    }

}
