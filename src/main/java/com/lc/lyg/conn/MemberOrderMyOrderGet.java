/*
 * Fetches one page of the member's orders, filtered by title and status, and flattens it into a
 * single recycler list. For each shop order, parserData appends an OrderShopItem header, then one
 * OrderGoodItem per attached goods entry linked to that header. Last comes an OrderBottomItem
 * whose count totals the goods quantities. A shop order without goods is removed again, so its
 * header never shows. An empty response object yields null instead of an Info.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */
@HttpFinish(true)
@HttpInlet("member_order/my_order")
public class MemberOrderMyOrderGet extends BaseAsyGet<MemberOrderMyOrderGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page;
    public String title = "";
    public String status = "";

    public MemberOrderMyOrderGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parserData(JSONObject object) {
        Info info = new Info();

        // An object with no keys at all returns null at the end. An object with keys but no data
        // array still returns an Info with an empty list.
        if (object.length() > 0) {

            info.total = object.optInt("total");
            info.per_page = object.optInt("per_page");
            info.current_page = object.optInt("current_page");
            JSONArray shopData = object.optJSONArray("data");
            if (shopData != null && shopData.length() > 0) {
                for (int i = 0; i < shopData.length(); i++) {
                    JSONObject o = shopData.optJSONObject(i);
                    MyOrderAdapter.OrderShopItem shopItem = new MyOrderAdapter.OrderShopItem();
                    shopItem.isSelect = true;
                    shopItem.id = o.optString("id");
                    shopItem.member_id = o.optString("member_id");
                    shopItem.shop_id = o.optString("shop_id");
                    shopItem.shop_order_number = o.optString("shop_order_number");
                    // Parsed from the string form: a missing price gives an empty string, and
                    // Float.valueOf then throws NumberFormatException out of parserData.
                    shopItem.price = Float.valueOf(o.optString("price"));
                    shopItem.express_number = o.optString("express_number");
                    shopItem.express_value = o.optString("express_value");

                    shopItem.status = o.optString("status");

                    JSONObject shop = o.optJSONObject("shop");
                    // A missing shop object gives an empty shop title instead of a null
                    // dereference.
                    shopItem.shop_title = shop == null ? "" : shop.optString("title");

                    shopItem.express_number = o.optString("express_number");
                    shopItem.express_value = o.optString("express_value");

                    // The header is added before its goods are known. The else branch takes it out
                    // again when the goods array is absent or empty.
                    info.list.add(shopItem);
                    JSONArray goodsData = o.optJSONArray("member_order_attached");
                    MyOrderAdapter.OrderBottomItem bottomItem = new MyOrderAdapter.OrderBottomItem(shopItem);
                    if (goodsData != null && goodsData.length() > 0) {
                        for (int k = 0; k < goodsData.length(); k++) {
                            JSONObject o2 = goodsData.optJSONObject(k);
                            OrderGoodItem orderGoodItem = new OrderGoodItem(shopItem);
                            orderGoodItem.isSelect = true;
                            orderGoodItem.goods_id = o2.optString("goods_id");
                            orderGoodItem.title = o2.optString("title");
                            orderGoodItem.thumb_img = "http://shop.example/" + o2.optString("thumb_img");
                            // Overwritten for every goods entry, so the header ends up with the
                            // last goods image.
                            shopItem.thumb_img = orderGoodItem.thumb_img;

                            orderGoodItem.number = o2.optInt("number");
                            // Quantities add up per shop order: goods with number 2 and 3 give the
                            // bottom row a count of 5.
                            bottomItem.count += orderGoodItem.number;
                            orderGoodItem.price = Float.valueOf(o2.optString("price"));
                            orderGoodItem.attr = o2.optString("attr");
                            orderGoodItem.is_treasure = o2.optString("is_treasure");
                            orderGoodItem.status = o2.optString("status");
                            orderGoodItem.rebate_percentage = o2.optString("rebate_percentage");
                            orderGoodItem.evaluate_status = o2.optString("evaluate_status");
                            // Each goods row copies the express values from its shop header.
                            orderGoodItem.express_number = shopItem.express_number;
                            orderGoodItem.express_value = shopItem.express_value;


                            info.list.add(orderGoodItem);

                        }
                        // Closes the shop's group, so each kept shop reads as header, goods rows,
                        // bottom row.
                        info.list.add(bottomItem);


                    } else {
                        // 没有商品的店铺不显示
                        info.list.remove(shopItem);
                    }


                }
            }

            return info;
        }
        return null;
    }

    public class Info {
        public int total;
        public int current_page;
        public int per_page;


        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();


    }

}
