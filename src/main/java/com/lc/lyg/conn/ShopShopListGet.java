/*
 * Parses one page of the shop list, searched by page and title. Each shop becomes a row with its
 * description, type, title and image, plus a list of goods thumbnails. The pagination counts are
 * copied alongside.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.item.FindShopNewItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "shop/shop_list")
@HttpFinish(value = true)
public class ShopShopListGet extends BaseAsyGet<ShopShopListGet.Info> {

    public int page;
    public String title;

    public ShopShopListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        // Pagination values are read straight from the object passed in. A missing key reads as 0.
        Info info = new Info();
        info.total = data.optInt("total");
        info.current_page = data.optInt("current_page");
        info.per_page = data.optInt("per_page");

        JSONArray array = data.optJSONArray("data");
        if (array != null) {
            JSONObject shop;
            for (int i = 0; i < array.length(); i++) {
                shop = array.optJSONObject(i);
                FindShopNewItem findShopItemItem = new FindShopNewItem();
                findShopItemItem.description = shop.optString("description");
                findShopItemItem.member_id = shop.optString("member_id");
                findShopItemItem.type = shop.optString("type");
                findShopItemItem.title = shop.optString("title");
                // The logo field is filled from the shop's banner path, prefixed with the host
                // string.
                findShopItemItem.logo = "http://shop.example/" + shop.optString("banner");
                // Each shop carries its own goods thumbnails. A missing goods array leaves that
                // list empty.
                JSONArray array2 = shop.optJSONArray("goods");
                if (array2 != null) {
                    JSONObject shop2;
                    for (int j = 0; j < array2.length(); j++) {
                        shop2 = array2.optJSONObject(j);
                        FindShopNewItem.HomeFindShopBean homeFindShopBean = new FindShopNewItem.HomeFindShopBean();
                        homeFindShopBean.id = shop2.optString("id");
                        homeFindShopBean.thumb_img = "http://shop.example/" + shop2.optString("thumb_img");
                        findShopItemItem.list.add(homeFindShopBean);
                    }
                }
                // Inserting at index i into a list that starts empty and grows by one each pass
                // puts each shop at the end, in response order.
                info.list.add(i, findShopItemItem);
            }
        }
        return info;
    }

    public class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

        public int total;
        public int per_page;
        public int current_page;
    }
}
