/*
 * Fetches a page of promotions and builds an Info holding the paging counts and one PromotionItem
 * per promotion. Each PromotionItem carries its text fields, a picture URL and a nested list of
 * GoodItem entries taken from its goods array. The data therefore flows two levels deep:
 * promotions first, then their goods.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.PromotionAdapter;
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

@HttpInlet("promotion/pro_list")
public class PromotionProListGet extends BaseAsyGet<PromotionProListGet.Info>{
    public PromotionProListGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Starts at page 1; parserData does not read it.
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
        // No data array gives an empty list.
        if (ls != null){
            for(int i = 0;i<ls.length();i++){
                JSONObject one = ls.optJSONObject(i);
                PromotionAdapter.PromotionItem promotionItem = new PromotionAdapter.PromotionItem();
                promotionItem.id = one.optString("id");
                promotionItem.title = one.optString("title");
                promotionItem.content = one.optString("content");
                promotionItem.goods_id = one.optString("goods_id");
                // The fixed image-host prefix is joined to the picUrl field, so an absent value
                // leaves only the prefix.
                promotionItem.picUrl = "http://img.example/"+one.optString("picUrl");
                promotionItem.create_time = one.optString("create_time");

                JSONArray array = one.optJSONArray("goods");
                // A promotion with no goods array keeps an empty goods list.
                if (array != null){
                    for(int k = 0;k <array.length();k++){
                        JSONObject oneGood = array.optJSONObject(k);
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = oneGood.optString("id");
                        // Only the id and the prefixed thumb_img are copied for each good.
                        goodItem.thumb_img = "http://img.example/"+ oneGood.optString("thumb_img");
                        promotionItem.list.add(goodItem);
                    }
                }
                // Added only after its goods are filled, so each item is complete when it enters
                // the list.
                item.list.add(promotionItem);

            }
        }
        return item;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
