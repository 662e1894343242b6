/*
 * GET for member_shopping_cart/cart_related, sent with the stored user id, that turns the
 * top-level "data" array into GoodItems inside a BaseArrayList. It overrides parser itself, so
 * parserData and the base envelope handling are bypassed.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member_shopping_cart/cart_related")
@HttpFinish(true)
public class CarGuessYouLikeGet extends BaseAsyGet<CarGuessYouLikeGet.Info> {
    public CarGuessYouLikeGet(AsyCallBack back) {
        super(back);
    }

    /**
     * Read once when the request object is built, so a later change to the stored id does not
     * affect this instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    @Override
    protected Info parser(JSONObject object) {
        // Stays null unless code is 200, matching how the base class reports failures.
        Info info = null;
        TOAST = object.optString("message");
        if (object.optInt("code")==200){
            info = new Info();
            info.code = object.optInt("code");
            info.message = object.optString("message");
            TOAST = info.message;
            JSONArray goodsArray = object.optJSONArray("data");
            // An empty or missing array still returns an Info, with an empty list.
            if (goodsArray != null && goodsArray.length() > 0) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject object1 = goodsArray.optJSONObject(i);
                    GoodItem goodItem = new GoodItem();
                    // thumb_img is relative and gets the site root prepended.
                    goodItem.thumb_img = "http://shop.example/" + object1.optString("thumb_img");
                    goodItem.id = object1.optString("id");
                    goodItem.sale_number = object1.optString("sale_number");
                    goodItem.title = object1.optString("title");
                    goodItem.rebate_percentage = object1.optString("rebate_percentage");
                    goodItem.price = object1.optString("price");
                    // The second argument is true only for the last element: with three goods,
                    // indexes 0 and 1 pass false and index 2 passes true.
                    info.list.add(goodItem, goodsArray.length() - 1 == i);
                }
            }
        }
        return info;
    }

    public static class Info {
        public int code;
        public String message;
        public BaseArrayList list = new BaseArrayList();
    }
}
