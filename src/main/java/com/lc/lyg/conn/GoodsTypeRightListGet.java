/*
 * Parses a full reply for the right-hand category panel into adapter items, or null when the code
 * is not 200. The message is copied into TOAST before that check. Every image field is joined to a
 * fixed host prefix, and ad and title rows get span 3.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.ClassilyRightAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a flat list: one ad row when ad_find is present, then for each data group a TitleItem followed by the
 * ClassilyItems of its classify array.
 */
@HttpInlet("goods_type/right_list")
@HttpCache(name = "max-stale")
public class GoodsTypeRightListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {

    /**
     * id starts as "1" and is not read during parsing.
     */
    public String id = "1";

    public GoodsTypeRightListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> callback) {
        super(callback);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // list stays null unless the code is 200, so callers must handle a null result.
        List<AppRecyclerAdapter.Item> list = null;
        if (jsonObject.optInt("code") == 200) {
            list = new ArrayList<>();
            JSONObject ad_find = jsonObject.optJSONObject("ad_find");
            if (ad_find != null) {
                ClassilyRightAdapter.AdverItem adverItem = new ClassilyRightAdapter.AdverItem();
                adverItem.span = 3;
                adverItem.skip_type = ad_find.optString("skip_type");
                // Here the ad image comes from ad_img, whereas the recommend list reads picUrl.
                adverItem.ad_img = "http://shop.example/" + ad_find.optString("ad_img");
                adverItem.linkUrl = ad_find.optString("linkUrl");

                list.add(adverItem);
            }

            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject o = dataArray.optJSONObject(i);
                    ClassilyRightAdapter.TitleItem titleItem = new ClassilyRightAdapter.TitleItem();
                    // Title rows take span 3, while classify items are left at their class
                    // default.
                    titleItem.span = 3;
                    titleItem.id = o.optString("id");
                    titleItem.title = o.optString("title");
                    titleItem.picUrl = "http://shop.example/" + o.optString("picUrl");
                    titleItem.parenTid = o.optString("parenTid");

                    list.add(titleItem);

                    // Each group's children are appended right after its title, so the grouping
                    // survives in flat order. A group with no classify array contributes only its
                    // title. Example: an ad plus groups with 3 and 0 children give 1 + (1 + 3) +
                    // (1 + 0) = 6 items.
                    JSONArray classifyArray = o.optJSONArray("classify");
                    if (classifyArray != null) {
                        for (int k = 0; k < classifyArray.length(); k++) {
                            JSONObject o1 = classifyArray.optJSONObject(k);
                            ClassilyRightAdapter.ClassilyItem classilyItem1 = new ClassilyRightAdapter.ClassilyItem();
                            classilyItem1.id = o1.optString("id");
                            classilyItem1.title = o1.optString("title");
                            classilyItem1.picUrl = "http://shop.example/" + o1.optString("picUrl");
                            classilyItem1.parenTid = o1.optString("parenTid");

                            list.add(classilyItem1);
                        }
                    }
                }
            }

        }

        return list;
    }
}
