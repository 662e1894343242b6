/*
 * Produces a category list with a fixed first entry, which has an empty id and a fixed title. One
 * Info per array element follows, with its id and title. The list always holds at least that first
 * entry, even when the array is null.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods_type/left_list")
public class GoodsTypeLeftListGet extends BaseAsyGet<List<GoodsTypeLeftListGet.Info>> {
    public GoodsTypeLeftListGet(AsyCallBack<List<Info>> callback) {
        super(callback);
    }

    @Override
    protected List<Info> parserData(JSONArray jsonArray) {
        List<Info> list = new ArrayList<>();
        // Because the fixed entry is added first, server element i lands at index i + 1. For
        // example, the first array element ends up at position 1.
        Info info = new Info();
        info.id = "";
        info.title = "推荐分类";
        list.add(info);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.optJSONObject(i);
                Info info1 = new Info();
                info1.id = o.optString("id");
                info1.title = o.optString("title");
                list.add(info1);
            }
        }

        return list;
    }

    public class Info {
        public String id;
        public String title;
        /**
         * isSelect is never set here, so every entry starts as false.
         */
        public boolean isSelect;
    }
}
