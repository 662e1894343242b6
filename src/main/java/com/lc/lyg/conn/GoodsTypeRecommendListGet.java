/*
 * Parses a full reply into a flat list of adapter items. The list holds an optional ad row from
 * ad_find, then a fixed title row, then one ClassilyItem per data element. The message is copied
 * to TOAST before the code check, so it is set even when the result is null. A code other than 200
 * returns null; with code 200 the list holds at least the title row.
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

@HttpInlet("goods_type/recommend_list")
@HttpCache(name = "max-stale")
public class GoodsTypeRecommendListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {

    public GoodsTypeRecommendListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> callback) {
        super(callback);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        List<AppRecyclerAdapter.Item> list = null;
        if (jsonObject.optInt("code") == 200) {
            list = new ArrayList<>();
            JSONObject ad_find = jsonObject.optJSONObject("ad_find");
            if (ad_find != null) {
                ClassilyRightAdapter.AdverItem adverItem = new ClassilyRightAdapter.AdverItem();
                // The ad and title rows are given span 3, while the data items keep whatever span
                // their class defaults to.
                adverItem.span = 3;
                adverItem.skip_type = ad_find.optString("skip_type");
                // The image path is appended to a fixed host prefix. The ad picture is read from
                // picUrl here, while the right list reads it from ad_img.
                adverItem.ad_img = "http://shop.example/" + ad_find.optString("picUrl");
                adverItem.linkUrl = ad_find.optString("linkUrl");

                list.add(adverItem);
            }
            ClassilyRightAdapter.TitleItem titleItem = new ClassilyRightAdapter.TitleItem();
            titleItem.span = 3;
            // The title row is not built from server data, so its id, picUrl and parenTid are
            // empty strings.
            titleItem.id = "";
            titleItem.title = "为您推荐";
            titleItem.picUrl = "";
            titleItem.parenTid = "";

            list.add(titleItem);

            // Example: ad_find present and two data elements give four items, in this order: ad,
            // title, then the two classify items.
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject o1 = dataArray.optJSONObject(i);
                    ClassilyRightAdapter.ClassilyItem classilyItem1 = new ClassilyRightAdapter.ClassilyItem();
                    classilyItem1.id = o1.optString("id");
                    classilyItem1.title = o1.optString("title");
                    classilyItem1.picUrl = "http://shop.example/" + o1.optString("picUrl");
                    classilyItem1.parenTid = o1.optString("parenTid");

                    list.add(classilyItem1);
                }
            }

        }

        return list;
    }
}
