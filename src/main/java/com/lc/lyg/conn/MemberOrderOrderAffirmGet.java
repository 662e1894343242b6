/*
 * Loads the order confirmation for a cart selection or a goods id and returns it as one ordered
 * recycler list. On code 200, parser first builds a consignee item from the address. Then, for
 * every shop, it adds a header, its goods rows and a bottom row holding freight. Finally it adds a
 * public item carrying the account balance. Any other code returns null after the message is
 * stored in TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.ConfirmOrderAdapter;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpEncoder;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单
 */
@HttpEncoder(false)
@HttpInlet("member_order/order_affirm")
public class MemberOrderOrderAffirmGet extends BaseAsyGet<MemberOrderOrderAffirmGet.Info> {
    public String cart_id;
    public String goods_id;
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberOrderOrderAffirmGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");

        Info info = null;
        if (object.optInt("code") == 200) {
            info = new Info();

            JSONObject data1 = object.optJSONObject("address");
            OrderConsigneeItem item = new OrderConsigneeItem();
            if (data1 != null) {
                item.id = data1.optString("id");
                item.name = data1.optString("name");
                item.phone = data1.optString("phone");
                item.address = data1.optString("address");
                item.area_info = data1.optString("area_info");
            }

            // Added even when address is absent, so the consignee row is always first, just
            // without any address fields copied.
            info.list.add(item);


            JSONArray data = object.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.optJSONObject(i);
                    OrderShopItem orderShopItem = new OrderShopItem();
                    orderShopItem.isSelect = true;
                    orderShopItem.title = o.optString("title");
                    orderShopItem.shop_id = o.optString("shop_id");


                    info.list.add(orderShopItem);


                    // Created before the goods so each goods row can be summed into it; it is
                    // appended only after them.
                    OrderBottomItem orderBottomItem = new OrderBottomItem(orderShopItem);

                    JSONArray orderGoodItems = o.optJSONArray("list");
                    // A shop without a list still gets a header and a bottom row with nothing
                    // added to it.
                    if (orderGoodItems != null)
                        for (int k = 0; k < orderGoodItems.length(); k++) {
                            JSONObject orderGoods = orderGoodItems.optJSONObject(k);
                            OrderGoodItem orderGoodItem1 = new OrderGoodItem(orderShopItem);
                            orderGoodItem1.isSelect = true;
                            orderGoodItem1.cart_id = orderGoods.optString("cart_id");
                            orderGoodItem1.member_id = orderGoods.optString("member_id");
                            orderGoodItem1.goods_id = orderGoods.optString("goods_id");
                            orderGoodItem1.attr = orderGoods.optString("attr");
                            orderGoodItem1.number = orderGoods.optInt("number");
                            // price must be present and numeric: a missing key gives an empty
                            // string, and Float.valueOf throws NumberFormatException.
                            orderGoodItem1.price = Float.valueOf(orderGoods.optString("price"));

                            orderGoodItem1.limited_status = orderGoods.optInt("limited_status");
                            orderGoodItem1.id = orderGoods.optString("id");
                            orderGoodItem1.title = orderGoods.optString("title");
                            orderGoodItem1.thumb_img = "http://shop.example/" + orderGoods.optString("thumb_img");
                            orderGoodItem1.rebate_percentage = orderGoods.optString("rebate_percentage");
                            orderGoodItem1.is_treasure = orderGoods.optString("is_treasure");
                            // 店铺运费为各商品运费之和
                            orderBottomItem.freight += (orderGoodItem1.freight = Float.valueOf(orderGoods.optDouble("freight", 0) + ""));

                            // By this point freight has been read as a double (0 if absent),
                            // turned into its string form and back into a float, and added to the
                            // shop's bottom row. For example, freights 5.5 and 3 give 8.5.
                            info.list.add(orderGoodItem1);

                        }

                    info.list.add(orderBottomItem);

                }
            }
            ConfirmOrderAdapter.OrderPublicItem orderPublicItem = new ConfirmOrderAdapter.OrderPublicItem();
            // balance falls back to "0" only when the key is absent.
            orderPublicItem.balance = Float.valueOf(object.optString("balance", "0"));

            info.list.add(orderPublicItem);
        }

        return info;
    }

    /**
     * Static and Serializable, so an Info holds no reference to a request instance, unlike the
     * inner Info classes of the other requests.
     */
    public static class Info implements Serializable {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    }


}
