/*
 * Looks up the price and stock for a goods_id and attribute combination, returning the price as a
 * string and the inventory as an int.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpCache(name = "max-stale")

@HttpInlet("shop_goods/attr_gain")

/**
 * 获取商品的属性对应的价格与库存
 */
public class ShopGoodsAttrGainGet extends BaseAsyGet<ShopGoodsAttrGainGet.Info>{
    public ShopGoodsAttrGainGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * 商品ID
     */
    public String goods_id;

    /**
     * 属性拼接代号
     */
    public String attr;

    /**
     * A missing or non-numeric inventory reads as 0, and a missing price reads as an empty string.
     */
    @Override
    protected Info parserData(JSONObject data) {
        Info item = new Info();
        item.price = data.optString("price");
        item.inventory = data.optInt("inventory");
        return item;
    }
    /**
     * A non-static inner class, built inside parserData.
     */
    public class Info{
        public String price;
        public int inventory;

    }
}
