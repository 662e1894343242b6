/*
 * Fetches the sale categories and builds a ClassilyTabItem. Its list starts with a synthetic,
 * preselected entry for all categories, followed by one ClassilyItem per top-level category. Each
 * top-level item holds its second-level categories, taken from that entry's classify array.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)

@HttpInlet("sale/sale_type")
public class SaleSaleTypeGet extends BaseAsyGet<ClassilyTabItem>{
    public SaleSaleTypeGet(AsyCallBack<ClassilyTabItem> back) {
        super(back);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray array) {
        ClassilyTabItem classilyTabItem = new ClassilyTabItem();
        // A null array gives a tab with no entries, not even the leading all-categories entry.
        if (array != null){
            // Empty id and parenTid mark the all-categories entry, and it is the only entry
            // preselected.
            ClassilyItem topItem = new ClassilyItem();
            topItem.id = "";
            topItem.parenTid = "";
            topItem.title = "全部";
            topItem.isSelect = true;
            classilyTabItem.list.add(topItem);

            // Each top-level category is appended after the leading entry, in array order.
            for(int i = 0;i<array.length();i++){
                JSONObject one = array.optJSONObject(i);
                ClassilyItem classilyItem = new ClassilyItem();
                classilyItem.id = one.optString("id");
                classilyItem.parenTid = one.optString("parenTid");
                classilyItem.title = one.optString("title");

                JSONArray twoArray = one.optJSONArray("classify");
                // A category without a classify array keeps an empty child list.
                if (twoArray != null){
                    for (int k = 0;k<twoArray.length();k++){
                        JSONObject twoOne = twoArray.optJSONObject(k);
                        ClassilyItem twoClassilyItem = new ClassilyItem();
                        twoClassilyItem.id = twoOne.optString("id");
                        twoClassilyItem.parenTid = twoOne.optString("parenTid");
                        twoClassilyItem.title = twoOne.optString("title");

                        classilyItem.list.add(twoClassilyItem);
                    }
                }
                // Appended only after its children are filled.
                classilyTabItem.list.add(classilyItem);
            }
        }
        return classilyTabItem;
    }
}
