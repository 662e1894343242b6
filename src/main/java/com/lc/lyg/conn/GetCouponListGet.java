/*
 * Builds one ClassilyTabItem from a JSONArray, adding a ClassilyItem with id and title for each
 * element. A null array gives a tab item with an empty list rather than null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得分类左侧集合
 */
@HttpFinish(true)
@HttpInlet("goods_type/left_list")
public class GetCouponListGet extends BaseAsyGet<ClassilyTabItem> {

    public GetCouponListGet(AsyCallBack<ClassilyTabItem> callback) {
        super(callback);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray jsonArray) {
        ClassilyTabItem classilyTabItem = new ClassilyTabItem();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject one = jsonArray.optJSONObject(i);
                ClassilyItem classilyOne = new ClassilyItem();
                classilyOne.id = one.optString("id");
                // parenTid is always set to an empty string here instead of being read from the
                // element.
                classilyOne.parenTid = "";
                classilyOne.title = one.optString("title");
                classilyTabItem.list.add(classilyOne);
            }
        }

        return classilyTabItem;
    }
}
