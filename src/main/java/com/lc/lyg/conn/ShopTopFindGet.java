/*
 * Loads the header of a shop page into one title item: shop details, collection count and the
 * current user's collection state. Codes other than 200 are handed to the base class parser.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.ShopDetailsAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "shop/top_find")
@HttpFinish(value = true)
public class ShopTopFindGet extends BaseAsyGet<ShopDetailsAdapter.TitleItem> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String shop_id;

    public ShopTopFindGet(AsyCallBack<ShopDetailsAdapter.TitleItem> back) {
        super(back);
    }

    @Override
    protected ShopDetailsAdapter.TitleItem parser(JSONObject object) throws Exception {
        // The message is stored before the code is checked, so it is set on success and failure
        // alike.
        TOAST = object.optString("message");
        ShopDetailsAdapter.TitleItem item = null;
        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            item = new ShopDetailsAdapter.TitleItem();
            item.create_time = data.optString("create_time");
            item.type = data.optString("type");
            // Logo and banner are relative paths, prefixed with the fixed host string.
            item.logo = "http://shop.example/" + data.optString("logo");
            item.phone = data.optString("phone");
            item.is_treasure = data.optString("is_treasure");
            item.collect_number = data.optInt("collect_number");
            item.title = data.optString("title");
            item.name = data.optString("name");
            item.description = data.optString("description");
            item.banner = "http://shop.example/" + data.optString("banner");
            // collect_state is read from the top-level response, not from data.
            item.collect_state = object.optString("collect_state");
        } else {
            // Other codes defer to the base class's parser, and its result is returned as it is.
            item = super.parser(object);
        }
        return item;
    }
}
