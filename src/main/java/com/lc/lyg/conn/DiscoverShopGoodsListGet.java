/*
 * Loads one page of shops, optionally filtered by type_id, and builds FindShopNewItem rows, each
 * holding its list of preview goods. parser returns null unless code is 200. Relative image paths
 * from the response become absolute by prefixing Conn.HTTP. A banner item is also built; it is
 * filled from the top-level ad_find object only when the requested page is 1.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.FindShopAdapter;
import com.lc.lyg.recycler.item.FindShopNewItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部的发现好店
 ***/
@HttpInlet(Conn.INLET_DISCOVER_SHOP_GOODS_LIST)
public class DiscoverShopGoodsListGet extends BaseAsyGet<DiscoverShopGoodsListGet.Info> {

    /**
     * Defaults to "", the same id DiscoverShopTypeListGet gives its leading all-categories entry.
     */
    public String type_id = "";
    public int page =1;

    public DiscoverShopGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected DiscoverShopGoodsListGet.Info parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        Info info = null;
        if (obj.optInt("code") == 200) {
            JSONObject data = obj.optJSONObject("data");
            info = new Info();
            info.total = data.optInt("total");

            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            JSONArray array = data.optJSONArray("data");

            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemobj = array.optJSONObject(i);
                    FindShopNewItem item = new FindShopNewItem();
                    item.description = itemobj.optString("description");
                    item.member_id = itemobj.optString("member_id");
                    item.is_treasure = itemobj.optString("is_treasure");
                    item.type = itemobj.optString("type");
                    item.title = itemobj.optString("title");
                    // The banner path is stored as the logo. A missing banner gives just the base
                    // string, because optString returns "" and only HTTP remains.
                    item.logo = Conn.HTTP + itemobj.optString("banner");
                    // A shop without a goods array gets an empty preview list, not an error.
                    JSONArray picarray = itemobj.optJSONArray("goods");
                    if (picarray != null) {
                        for (int j = 0; j < picarray.length(); j++) {
                            JSONObject picobj = picarray.optJSONObject(j);
                            FindShopNewItem.HomeFindShopBean bean = new FindShopNewItem.HomeFindShopBean();
                            bean.id = picobj.optString("id");
                            bean.thumb_img = Conn.HTTP + picobj.optString("thumb_img");
                            bean.member_id = picobj.optString("member_id");
                            item.list.add(bean);
                        }
                    }
                    info.list.add(item);
                }
            // ad_find is read from the top level of the response, not from inside data.
            JSONObject ad_find = obj.optJSONObject("ad_find");
           //========================banner===============
            info.bannerItem = new FindShopAdapter.BannerItem();
            // Uses this request's own page field, so the check follows the page that was asked
            // for, not current_page from the response.
            if (page == 1) {
                if (ad_find != null){

                    info.bannerItem.picUrl = Conn.HTTP + ad_find.optString("picUrl");
                    info.bannerItem.linkUrl = ad_find.optString("linkUrl");
                    info.bannerItem.skip_type = ad_find.optString("skip_type");

                }
                //========================banner===============

            }


        }
        return info;
    }

    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        public FindShopAdapter.BannerItem bannerItem;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
