/*
 * Parses one page of points history. The paging counters are copied to Info, and each entry of
 * "data" becomes an IntegralDetailsItem with its title, id, type_id, integral value and creation
 * time, all kept as strings.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.IntegralDetailsAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("integral_goods/integral_detail")
public class IntegralDetailsListGet extends BaseAsyGet<IntegralDetailsListGet.Info> {

    /**
     * Read once when the object is created; page and type start null until set.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String page;
    public String type;

    public IntegralDetailsListGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parserData(JSONObject data)  {

        Info info = new Info();
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray array = data.optJSONArray("data");
        if (array != null) {
            JSONObject o = null;
            for (int i = 0; i < array.length(); i++) {
                o = array.optJSONObject(i);
                IntegralDetailsAdapter.IntegralDetailsItem promotionItem = new IntegralDetailsAdapter.IntegralDetailsItem();
                promotionItem.title=o.optString("title");
                promotionItem.id=o.optString("id");
                promotionItem.type_id=o.optString("type_id");
                promotionItem.integral=o.optString("integral");
                promotionItem.create_time=o.optString("create_time");
                info.list.add(promotionItem);
            }
        }
        return info;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
