/*
 * Parses one page of hot-market data into an Info whose BaseArrayList mixes header rows and goods.
 * Header rows are built only when page is below 2 and isShow is false. They are a banner row
 * holding every banner, then a tab row of categories with their nested classify children, then a
 * ClassilyTabTwoItem. Goods from goods_list.data and the paging counts follow. The message is
 * copied to TOAST first, and a code other than 200 returns null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.HotTypeListAdapter;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("hot_market/market_list")
public class HotMarketMarketListGet extends BaseAsyGet<HotMarketMarketListGet.Info> {
    /**
     * id is not read during parsing.
     */
    public String id;
    /**
     * page and isShow together decide whether header rows are built, and page below 2 means the
     * first page.
     */
    public int page = 1;
    public boolean isShow;

    public HotMarketMarketListGet(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        Info info = null;
        if (jsonObject.optInt("code") == 200) {
            info = new Info();

            // Example: page 1 with isShow false builds the headers. Page 2, or isShow true, skips
            // straight to the goods, so that result holds only goods items.
            if(page<2&&!isShow) {
                JSONArray bannerArray = jsonObject.optJSONArray("banner_list");
                if (bannerArray != null) {
                    // A single HotBannerItem collects every banner, so all banners form one row
                    // rather than one row each.
                    HotTypeListAdapter.HotBannerItem hotBannerItem = new HotTypeListAdapter.HotBannerItem();
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject o = bannerArray.optJSONObject(i);
                        HotTypeListAdapter.HotBannerItem.Banner banner = new HotTypeListAdapter.HotBannerItem.Banner();
                        banner.linkUrl = o.optString("linkUrl");
                        banner.picUrl = "http://shop.example/" + o.optString("picUrl");
                        banner.skip_type = o.optString("skip_type");
                        hotBannerItem.list.add(banner);
                    }
                    info.list.add(hotBannerItem);
                }

                JSONArray array = jsonObject.optJSONArray("data");
                if (array != null) {
                    // Each top-level category keeps its classify children in its own list instead
                    // of flattening them into info.list.
                    ClassilyTabItem classilyTabItem = new ClassilyTabItem();

                    for (int i = 0; i < array.length(); i++) {
                        ClassilyItem classilyItem = new ClassilyItem();
                        JSONObject o = array.optJSONObject(i);
                        classilyItem.id = o.optString("id");
                        classilyItem.title = o.optString("title");
                        classilyItem.parenTid = o.optString("parenTid");
                        JSONArray jsonArray = o.optJSONArray("classify");
                        if (jsonArray != null) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject o1 = jsonArray.optJSONObject(k);
                                ClassilyItem classilyItem1 = new ClassilyItem();
                                classilyItem1.id = o1.optString("id");
                                classilyItem1.title = o1.optString("title");
                                classilyItem1.parenTid = o1.optString("parenTid");
                                classilyItem.list.add(classilyItem1);
                            }
                        }

                        classilyTabItem.list.add(classilyItem);
                    }

                    // The ClassilyTabTwoItem is appended right after the tab row, and only when
                    // the data array exists.
                    info.list.add(classilyTabItem);
                    info.list.add(new HotTypeListAdapter.ClassilyTabTwoItem());
                }
            }
            // goods_list is read outside the header block, so the paging fields are filled on
            // every page.
            JSONObject goods_listArray = jsonObject.optJSONObject("goods_list");
            info.current_page = goods_listArray.optInt("current_page");
            info.per_page = goods_listArray.optInt("per_page");
            info.total = goods_listArray.optInt("total");

            JSONArray goods_list = goods_listArray.optJSONArray("data");

            if (goods_list != null) {

                for (int i = 0; i < goods_list.length(); i++) {
                    JSONObject o = goods_list.optJSONObject(i);
                    GoodItem item = new GoodItem();
                    item.id = o.optString("id");
                    item.title = o.optString("title");
                    item.price = o.optString("price");
                    item.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                    item.rebate_percentage = o.optString("rebate_percentage");

                    // The boolean argument is true only for the final goods element; for example,
                    // with four goods only the fourth call passes true.
                    info.list.add(item, i == goods_list.length() - 1);
                }
            }
        }
        return info;
    }

    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public BaseArrayList list = new BaseArrayList();
    }
}
