/*
 * Turns the combo-list response into one selectable shop entry, its goods and the combo pricing,
 * ready for an order confirmation. The parser reads the optional combo object into Info.price and
 * the optional shop object into Info.orderShopItem. It then walks the data array and builds one
 * OrderGoodItem per good, each tied to that same shop item. Each good also gets its attribute
 * groups from goods_attr. The public shop_id, combo_id and shop_title fields are set by the caller
 * and are never read by the parser.
 */
package com.lc.lyg.conn;

import com.lc.lyg.entity.GoodAttributeEntity;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * C端-商家商品组合化信息
 */
@HttpInlet("shop_goods/combo_list")
@HttpFinish(true)
public class ShopGoodsComboListGet extends BaseAsyGet<ShopGoodsComboListGet.Info>{

    public String shop_id;
    public String combo_id;
    public String shop_title;

    public ShopGoodsComboListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // Any code other than 200 yields null without reading the body, so the callback has to
        // treat null as failure.
        if (t.optInt("code") == 200){
            Info info = new Info();

            JSONObject combo = t.optJSONObject("combo");
            if (combo != null) {
                // optString gives "" for a missing key, and Float.valueOf("") throws
                // NumberFormatException, which leaves parser through its throws clause; "39.90"
                // becomes 39.9f. When combo is absent both prices stay 0.
                info.price.combo_price = Float.valueOf(combo.optString("combo_price"));
                info.price.total = Float.valueOf(combo.optString("total"));
            }
            JSONObject shop = t.optJSONObject("shop");
            if (shop != null) {
                info.orderShopItem.isSelect = true;
                info.orderShopItem.shop_id = shop.optString("shop_id");
                info.orderShopItem.title = shop.optString("shop_title");
            }

            JSONArray data = t.optJSONArray("data");
            JSONObject temp;
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    temp = data.optJSONObject(i);
                    // Every good is built around the one info.orderShopItem instance, so later
                    // changes to the shop, such as its selection, apply to every good in the list.
                    OrderGoodItem orderGoodItem = new OrderGoodItem(info.orderShopItem);
                    orderGoodItem.isSelect = true;
                    orderGoodItem.goods_id = temp.optString("id");
                    orderGoodItem.title = temp.optString("title");
                    orderGoodItem.is_treasure = temp.optString("is_treasure");
                    // Each combo good starts selected with a quantity of one, because a combo is
                    // bought as a fixed set.
                    orderGoodItem.number = 1;
                    // A missing or non-numeric price throws here, the same way as the combo prices
                    // above.
                    orderGoodItem.price = Float.valueOf(temp.optString("price"));
                    // thumb_img is prefixed with the image host for display, while order_thumb_img
                    // keeps the bare relative path from the response.
                    orderGoodItem.thumb_img = "http://shop.example/" + temp.optString("thumb_img");
                    orderGoodItem.order_thumb_img = temp.optString("thumb_img");
                    orderGoodItem.rebate_percentage= temp.optString("rebate_percentage");
                    orderGoodItem.attr = temp.optString("attr");
                    // Each goods_attr entry becomes one group with its title, and each plain
                    // string in its list becomes one Attribute; a group with no list is still
                    // added, just empty.
                    JSONArray attrs = temp.optJSONArray("goods_attr");
                    JSONObject temp1;
                    if (attrs != null){
                        for (int j = 0; j < attrs.length(); j++) {
                            temp1 = attrs.optJSONObject(j);
                            GoodAttributeEntity entity = new GoodAttributeEntity();
                            entity.title = temp1.optString("title");

                            JSONArray list = temp1.optJSONArray("list");
                            if (list != null){
                                for (int k = 0; k < list.length(); k++) {
                                    GoodAttributeEntity.Attribute attr = new GoodAttributeEntity.Attribute();
                                    attr.attribute = list.optString(k);
                                    entity.list.add(attr);
                                }
                            }
                            orderGoodItem.list.add(entity);
                        }
                    }
                    info.list.add(orderGoodItem);
                }
            }
            return info;

        } else {
            return null;
        }
    }

    /**
     * Reuses the order-confirmation Info so its list holds these goods, and adds the combo prices
     * and the single shop entry.
     */
    public static class Info extends MemberOrderOrderAffirmGet.Info implements Serializable {
        public Price price = new Price();

        public OrderShopItem orderShopItem = new OrderShopItem();

        public static class Price implements Serializable {
            public float combo_price;   //组合价
            public float total; //优惠前总价
        }
    }
}
