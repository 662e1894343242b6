/*
 * Turns the discover-shops category array into a ClassilyTabItem whose list begins with an added
 * all-categories entry. parserData receives the array directly; a null array yields an empty list
 * with no added entry.
 */
package com.lc.lyg.conn;

import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

//发现好店头部的分类
@HttpInlet(Conn.INLET_DISCOVER_SHOP_TYPE_LIST)
@HttpFinish(true)
public class DiscoverShopTypeListGet extends BaseAsyGet<ClassilyTabItem> {
    public DiscoverShopTypeListGet(AsyCallBack<ClassilyTabItem> back) {
        super(back);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray listarray) {
        ClassilyTabItem info = new ClassilyTabItem();
        if (listarray != null) {
            // The added entry has id "" and starts selected, while every server entry starts
            // unselected. For example, 3 server types give 4 items, with index 0 selected.
            ClassilyItem aitem = new ClassilyItem();
            aitem.id = "";
            aitem.title = "全部分类";
            aitem.isSelect = true;
            info.list.add(aitem);
            for (int i = 0; i < listarray.length(); i++) {
                JSONObject itemobj = listarray.optJSONObject(i);
                ClassilyItem item = new ClassilyItem();
                item.id = itemobj.optString("id");
                item.title = itemobj.optString("title");
                item.isSelect = false;
                info.list.add(item);
            }
        }
        return info;
    }
}
