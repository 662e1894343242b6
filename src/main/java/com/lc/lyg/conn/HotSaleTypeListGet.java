/*
 * Turns a JSON array of categories into a two-level ClassilyTabItem. Each top-level entry becomes
 * a ClassilyItem, and its own list holds the second-level entries from its "classify" array.
 * Exactly one item, the first, starts selected whenever the array is non-empty.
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
@HttpInlet("hot_sale/type_list")
public class HotSaleTypeListGet extends BaseAsyGet<ClassilyTabItem> {
    public HotSaleTypeListGet(AsyCallBack<ClassilyTabItem> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray array) {

        ClassilyTabItem classilyTabItem = new ClassilyTabItem();
        JSONObject one = null;
        if (array != null) {
            ClassilyItem classilyOne = null;
            ClassilyItem classilyTwo = null;
            JSONArray twos = null;
            JSONObject two = null;
            for (int i = 0; i < array.length(); i++) {
                one = array.optJSONObject(i);
                classilyOne = new ClassilyItem();
                classilyOne.id = one.optString("id");
                classilyOne.parenTid = one.optString("parenTid");
                classilyOne.title = one.optString("title");
                // Index 0 is selected and every other entry is not, so three categories give true,
                // false, false. Second-level items keep the field's default.
                classilyOne.isSelect = i == 0;
                twos = one.optJSONArray("classify");
                if (twos != null) {
                    for (int k = 0; k < twos.length(); k++) {
                        two = twos.optJSONObject(k);
                        classilyTwo = new ClassilyItem();
                        classilyTwo.id = two.optString("id");
                        classilyTwo.parenTid = two.optString("parenTid");
                        classilyTwo.title = two.optString("title");
                        classilyOne.list.add(classilyTwo);
                    }
                }
                classilyTabItem.list.add(classilyOne);
            }
        }

        return classilyTabItem;
    }
}
