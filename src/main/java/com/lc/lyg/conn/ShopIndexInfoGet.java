/*
 * Loads a shop's home page as one flat list of rows. When page is below 2 the list starts with
 * header rows: an optional coupon row, an images row and an overflow row. The goods of the
 * requested page follow, together with the pagination counts. Each call returns a fresh Info, or
 * null when the code is not 200.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.ShopDetailsAdapter;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "shop/index_info")
public class ShopIndexInfoGet extends BaseAsyGet<ShopIndexInfoGet.Info> {

    public int page;
    public String user_id;
    public String shop_id;

    public ShopIndexInfoGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // The message is stored before the code is checked, so it is set whether or not the call
        // succeeded.
        TOAST = object.optString("message");
        Info info = null;
        if (object.optInt("code") == 200) {
            // A new Info is made on every call, so combining pages is left to the caller.
            info = new Info();
            JSONObject data = object.optJSONObject("data");
            JSONArray couponArray = data.optJSONArray("coupon");
            JSONObject o;
            // Header rows are built only when page is below 2, which covers 0 as well as 1. Later
            // pages carry only goods.
            if (page < 2) {
                // The coupon row is added only when there is at least one coupon. All coupons go
                // into that single row.
                if (couponArray != null && couponArray.length() > 0) {
                    ShopDetailsAdapter.CouponItem couponItem = new ShopDetailsAdapter.CouponItem();

                    for (int i = 0; i < couponArray.length(); i++) {
                        o = couponArray.optJSONObject(i);

                        ShopDetailsAdapter.CouponItem.Coupon coupon = new ShopDetailsAdapter.CouponItem.Coupon();
                        coupon.id = o.optString("id");
                        coupon.receive_status = o.optString("receive_status");
                        coupon.number = o.optString("number");
                        coupon.virtual_price = o.optString("actual_price");
                        coupon.actual_price = o.optString("virtual_price");

                        couponItem.list.add(coupon);
                    }
                    info.list.add(couponItem);
                }
                // The images and overflow rows are added on every first page. If an image field is
                // missing, its URL is just the host prefix.
                ShopDetailsAdapter.ImagesItem imagesItem = new ShopDetailsAdapter.ImagesItem();
                imagesItem.left_img = "http://shop.example/" + data.optString("left_img");
                imagesItem.left_id = data.optString("left_id");
                imagesItem.right_img_one = "http://shop.example/" + data.optString("right_img_one");
                imagesItem.right_one_id = data.optString("right_one_id");
                imagesItem.right_img_two = "http://shop.example/" + data.optString("right_img_two");
                imagesItem.right_two_id = data.optString("right_two_id");
                imagesItem.right_img_three = "http://shop.example/" + data.optString("right_img_three");
                imagesItem.right_three_id = data.optString("right_three_id");
                info.list.add(imagesItem);

                info.list.add(new ShopDetailsAdapter.OverflowItem());
            }
            JSONObject goods = object.optJSONObject("goods_list");
            info.total = goods.optInt("total");
            info.current_page = goods.optInt("current_page");
            info.per_page = goods.optInt("per_page");
            JSONArray goodsArray = goods.optJSONArray("data");
            if (goodsArray != null && goodsArray.length() > 0) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    o = goodsArray.optJSONObject(i);
                    GoodItem goodItem = new GoodItem();
                    goodItem.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                    goodItem.id = o.optString("id");
                    goodItem.sale_number = o.optString("sale_number");
                    goodItem.title = o.optString("title");

                    goodItem.rebate_percentage = o.optString("rebate_percentage");
                    goodItem.price = o.optString("price");

                    // Goods follow the header rows in the same list. true marks only the final
                    // good.
                    info.list.add(goodItem, i == goodsArray.length() - 1);
                }
            }
        }
        return info;
    }

    public static class Info {

        public BaseArrayList list = new BaseArrayList();

        public int total;
        public int per_page;
        public int current_page;
    }
}
