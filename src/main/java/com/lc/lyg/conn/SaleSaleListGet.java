/*
 * Fetches a page of sale goods and builds an Info holding the paging counts. Each data entry
 * becomes a RushItem carrying ids, prices, status, title, sale count, rebate percentage and a
 * prefixed thumbnail URL. The list is built as a BaseArrayList of adapter items.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("sale/sale_list")
public class SaleSaleListGet extends BaseAsyGet<SaleSaleListGet.Info> {


    public SaleSaleListGet(AsyCallBack<SaleSaleListGet.Info> asyCallBack) {
        super(asyCallBack);
    }

    /** 上级商品分类ID  */
    public String parenTid = "";
    /**
     * Starts at 1; like parenTid, it is not read by parserData.
     */
    public int page = 1;

    @Override
    protected Info parserData(JSONObject data) {
        Info item = new Info();

        // Absent paging fields read as 0.
        item.total = data.optInt("total");
        item.per_page  = data.optInt("per_page");
        item.current_page = data.optInt("current_page");

        JSONArray ls = data.optJSONArray("data");
        // Without a data array the list stays empty.
        if(ls != null){
            for(int i = 0;i<ls.length();i++){
                JSONObject one = ls.optJSONObject(i);

                RushItem goodItem = new RushItem();
                goodItem.goods_id = one.optString("goods_id");
                // Field names cross over here: s_price takes the reply's price, while price below
                // takes sale_price.
                goodItem.s_price =  one.optString("price");
                goodItem.status =  one.optString("status");
                goodItem.parenTid =  one.optString("parenTid");
                goodItem.title =  one.optString("title");
                goodItem.price =  one.optString("sale_price");
                // The fixed image-host prefix is joined to thumb_img.
                goodItem.thumb_img = "http://img.example/" + one.optString("thumb_img");
                goodItem.sale_number =  one.optString("sale_number");
                goodItem.rebate_percentage =  one.optString("rebate_percentage");

                item.list.add(goodItem);
            }
        }
        return item;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        /**
         * Built as a BaseArrayList but typed as a List of adapter items.
         */
        public List<AppRecyclerAdapter.Item> list = new BaseArrayList();
    }
}
