/*
 * Parses one page of a shop's goods into GoodItems and paging counts. When the promotion filter is
 * "1", the first page also gets a divider row before the goods. The caller sets page, the filter
 * strings and isForm before the request, and isForm goes to the result list through Info's
 * constructor.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.ShopDetailsAdapter;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * C端-商家商品列表
 */
@HttpInlet("shop/goods_list")
@HttpCache(name = "max-stale")
@HttpFinish(true)
public class ShopGoodsListGet extends BaseAsyGet<ShopGoodsListGet.Info>{

    /**
     * Defaults to 0, not 1, so the promotion divider appears only if the caller sets page to 1
     * explicitly.
     */
    public int page;

    public String title = ""; //标题
    public String parenTid = "";   //分类ID
    public String freight_type = "";   //参考价格
    public String low_price = "";   //最小价格
    public String high_price = "";   //最大价格
    public String order = "";
    public String rank = "";    //1降 2升
    /**
     * Compared with equals below, so it must stay non-null; the default "" means no promotion
     * filter.
     */
    public String promotion = ""; //是否促销 1是 0否

    public String user_id = "";
    public boolean isForm;

    public ShopGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject t) {
        JSONArray data;
        Info info = new Info(isForm);

        info.total = t.optInt("total");
        info.per_page = t.optInt("per_page");
        info.current_page = t.optInt("current_page");
        data = t.optJSONArray("data");
        JSONObject temp;

        // With no goods returned, no divider is added either, so an empty promotion page stays
        // empty.
        if (data != null && data.length() > 0){

            //促销有此选项
            if (promotion.equals("1")){
                // The divider is added only on the first page, so later pages append goods without
                // a second header.
                if (page == 1) info.list.add(new ShopDetailsAdapter.LineItem("·以下商品促销·"));
            }

            for (int i = 0; i < data.length(); i++) {
                temp = data.optJSONObject(i);
                GoodItem goodItem = new GoodItem();
                goodItem.thumb_img = "http://shop.example/" + temp.optString("thumb_img");
                goodItem.id = temp.optString("id");
                goodItem.sale_number = temp.optString("sale_number");
                goodItem.rebate_percentage = temp.optString("rebate_percentage");
                goodItem.title = temp.optString("title");
                goodItem.price = temp.optString("price");
                // The flag is true only for the last goods item of the page, not for the divider.
                info.list.add(goodItem, i == data.length() - 1);
            }
        }
        return info;
    }

    /**
     * A new Info is built per parse, and the caller merges pages itself.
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
