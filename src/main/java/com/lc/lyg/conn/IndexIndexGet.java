/*
 * Builds the home feed as one ordered BaseArrayList from the whole response, after checking for
 * code 200 itself. The rows come in this order: the banner strip, the promotion list, an optional
 * flash-sale block, a plate item, a "hot markets" heading with a lead picture and a type grid,
 * shop cards under a "discover good shops" heading, and finally "guess you like" goods. The order
 * of the add calls is the order of the list. Paging counters and the sale clock come from the
 * flash-sale section and the "time" object and are kept beside the list. Any code other than 200
 * returns null, with the server message left in TOAST.
 */
package com.lc.lyg.conn;

import android.util.Log;

import com.lc.lyg.adapter.HomeAdapter;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.FindShopNewItem;
import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.item.RushItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index/index")
public class IndexIndexGet extends BaseAsyGet<IndexIndexGet.Info> {
    public IndexIndexGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        Info info = null;
        if (object.optInt("code") == 200) {
            info = new Info();
            info.qq=object.optString("qq");

            // When "time" is absent, current_time and end_time stay 0, which later makes the
            // flash-sale check fail.
            JSONObject time = object.optJSONObject("time");
            if (time != null) {
                info.current_time = time.optInt("current_time");
                info.end_time = time.optInt("end_time");
            }

            JSONArray banners = object.optJSONArray("banner_list");
            if (banners != null) {
                JSONObject o = null;
                // All banners share one BannerItem, so the whole array becomes a single row in the
                // list.
                HomeAdapter.BannerItem bannerItem = new HomeAdapter.BannerItem();
                for (int i = 0; i < banners.length(); i++) {
                    o = banners.optJSONObject(i);
                    HomeAdapter.BannerItem.Banner banner = new HomeAdapter.BannerItem.Banner();
                    banner.linkUrl = o.optString("linkUrl");
                    banner.picUrl = "http://shop.example/" + o.optString("picUrl");
                    banner.skip_type = o.optString("skip_type");
                    bannerItem.list.add(banner);
                }
                info.list.add(bannerItem);
            }
            JSONArray pros = object.optJSONArray("pro_list");
            if (pros != null) {
                JSONObject pro = null;
                // The promotions likewise collapse into one SalesItem row.
                HomeAdapter.SalesItem salesItem = new HomeAdapter.SalesItem();
                for (int i = 0; i < pros.length(); i++) {
                    pro = pros.optJSONObject(i);
                    HomeAdapter.SalesItem.Sales sales = new HomeAdapter.SalesItem.Sales();
                    sales.id = pro.optString("id");
                    sales.title = pro.optString("title");
                    salesItem.list.add(sales);
                }
                info.list.add(salesItem);
            }
            // The flash-sale block is considered only when limitedIsOpen is the string "1". Any
            // other value, including an absent key, skips it entirely, with no placeholder rows.
            if (object.optString("limitedIsOpen").equals("1")) {
                // Both times must be non-zero and current must come before end. Current 100 with
                // end 200 passes. Current 200 with end 200, or a missing time object, goes to the
                // else branch.
                if (info.current_time != 0 && info.end_time != 0 && info.current_time < info.end_time) {
                    JSONObject limited = object.optJSONObject("limited_list");
                    if (limited != null) {
                        info.total = limited.optInt("total");
                        info.current_page = limited.optInt("current_page");
                        info.per_page = limited.optInt("per_page");
                        JSONArray rushs = limited.optJSONArray("data");
                        // An empty data array adds no RushsItem row, yet the paging counters above
                        // are still set.
                        if (rushs != null && rushs.length() > 0) {
                            JSONObject rush = null;
                            HomeAdapter.RushsItem rushsItem = new HomeAdapter.RushsItem();
                            for (int i = 0; i < rushs.length(); i++) {
                                rush = rushs.optJSONObject(i);
                                RushItem rushItem = new RushItem();
                                rushItem.parenTid = rush.optString("parenTid");
                                rushItem.goods_id = rush.optString("goods_id");
                                rushItem.price = rush.optString("price");
                                // The price_yuan key is stored in s_price, beside price.
                                rushItem.s_price = rush.optString("price_yuan");
                                rushItem.status = rush.optString("status");
                                rushItem.id = rush.optString("id");
                                rushItem.title = rush.optString("title");
                                rushItem.thumb_img = "http://shop.example/" + rush.optString("thumb_img");
                                rushItem.rebate_percentage = rush.optString("rebate_percentage");
                                // Per-item times are read as long, unlike the int top-level times.
                                rushItem.create_time = rush.optLong("create_time");
                                rushItem.end_time = rush.optLong("end_time");
                                rushItem.current_time = rush.optLong("current_time");
                                rushsItem.list.add(rushItem);
                            }
                            info.list.add(rushsItem);
                        }
                    }
                } else {
                    // When the sale is switched on but not running, two LineItems take its place.
                    info.list.add(new HomeAdapter.LineItem());
                    info.list.add(new HomeAdapter.LineItem());
                }
            }

            // Added on every code-200 response, whatever happened in the sale section.
            info.list.add(new HomeAdapter.PlateItem());
            //热门市场和热门图标
            JSONArray hots = object.optJSONArray("hot_list");
            JSONArray types = object.optJSONArray("type_list");
            // The heading appears when either array exists, even if both are empty, so it can
            // stand with nothing under it.
            if (hots != null || types != null) {
                info.list.add(new HomeAdapter.TitleTypeItem("热门市场"));
            }
            if (hots != null && hots.length() > 0) {
                // Only the first hot_list entry is used; each field re-reads index 0 and later
                // entries are ignored.
                HomeAdapter.HotItemFirstItem hotItemItem01 = new HomeAdapter.HotItemFirstItem();
                hotItemItem01.linkurl = hots.optJSONObject(0).optString("linkUrl");
                hotItemItem01.picurl = "http://shop.example/" + hots.optJSONObject(0).optString("picUrl");
                hotItemItem01.skip_type = hots.optJSONObject(0).optString("skip_type");
                hotItemItem01.title = hots.optJSONObject(0).optString("title");
                info.list.add(hotItemItem01);
            }

            if (types != null && types.length() > 0) {
                JSONObject hotl = null;
                // All types go into one HotTypeItem row.
                HomeAdapter.HotTypeItem hotHotItem = new HomeAdapter.HotTypeItem();
                for (int i = 0; i < types.length(); i++) {
                    hotl = types.optJSONObject(i);
                    HomeAdapter.HotTypeItem.Type hot = new HomeAdapter.HotTypeItem.Type();
                    hot.id = hotl.optString("id");
                    hot.title = hotl.optString("title");
                    hot.picUrl = "http://shop.example/" + hotl.optString("picUrl");
                    hotHotItem.list.add(hot);
                }
                info.list.add(hotHotItem);
            }

            JSONArray shops = object.optJSONArray("shop_list");
            if (shops != null && shops.length() > 0) {
                // Unlike the hot-markets heading, this one is added only when there is at least
                // one shop.
                info.list.add(new HomeAdapter.TitleTypeItem("发现好店"));
                JSONObject shop = null;
                FindShopNewItem findShopItemItem = null;
                for (int i = 0; i < shops.length(); i++) {
                    shop = shops.optJSONObject(i);
                    findShopItemItem = new FindShopNewItem();
                    findShopItemItem.description = shop.optString("description");
                    findShopItemItem.member_id = shop.optString("member_id");
                    findShopItemItem.is_treasure = shop.optString("is_treasure");
                    findShopItemItem.type = shop.optString("type");
                    findShopItemItem.title = shop.optString("title");
                    // The logo field is filled from the "banner" key.
                    findShopItemItem.logo = "http://shop.example/" + shop.optString("banner");
                    JSONArray array = shop.optJSONArray("goods");
                    if (array != null) {
                        FindShopNewItem.HomeFindShopBean homeFindShopBean = null;
                        JSONObject shop2 = null;
                        // Each shop's goods are nested inside its own card rather than added as
                        // separate rows.
                        for (int j = 0; j < array.length(); j++) {
                            shop2 = array.optJSONObject(j);
                            homeFindShopBean = new FindShopNewItem.HomeFindShopBean();
                            homeFindShopBean.id = shop2.optString("id");
                            homeFindShopBean.thumb_img = "http://shop.example/" + shop2.optString("thumb_img");
                            homeFindShopBean.member_id = shop2.optString("member_id");
                            findShopItemItem.list.add(homeFindShopBean);
                        }
                    }
                    info.list.add(findShopItemItem);
                }
            }

            // Added unconditionally, even when like_list is absent or empty.
            info.list.add(new HomeAdapter.TitleTypeItem("猜你喜欢"));

            JSONArray likes = object.optJSONArray("like_list");
            if (likes != null) {
                JSONObject like = null;
                GoodItem goodItem = null;
                for (int i = 0; i < likes.length(); i++) {
                    like = likes.optJSONObject(i);
                    goodItem = new GoodItem();
                    goodItem.id = like.optString("id");
                    goodItem.title = like.optString("title");
                    goodItem.price = like.optString("price");
                    goodItem.thumb_img = "http://shop.example/" + like.optString("thumb_img");
                    goodItem.rebate_percentage = like.optString("rebate_percentage");
                    goodItem.recommend = like.optString("recommend");
                    // The second argument is true only for the last item, so three likes pass
                    // false, false, true.
                    info.list.add(goodItem, i == likes.length() - 1);
                }
            }

            Log.e("parser: ", info.list.size() + "sssss");
        }
        return info;
    }

    /**
     * Only the flash-sale path sets total, per_page and current_page. Otherwise they stay 0.
     */
    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        /**
         * Holds the rows in the order the parser adds them.
         */
        public BaseArrayList list = new BaseArrayList();
        public int current_time;
        public int end_time;
        public String qq;
    }
}
