/*
 * GET request bound by its annotation to area/area_list that turns the "data" array into a list of
 * Info id-and-name pairs, one per element, in server order.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("area/area_list")
public class AreaAreaListGet extends BaseAsyGet<List<AreaAreaListGet.Info>> {
    public String area_id;
    public AreaAreaListGet(AsyCallBack<List<Info>> back) {
        super(back);
    }

    @Override
    protected List<Info> parserData(JSONArray array) {
        List<Info> list = new ArrayList<>();
        // optString yields an empty string for a missing key, so an element without area_name
        // still adds an entry with an empty name.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Info info = new Info();
            info.area_id = object.optString("area_id");
            info.area_name = object.optString("area_name");
            list.add(info);
        }
        return list;
    }
    public static class Info implements Serializable{
        public String area_id;
        public String area_name;
    }
}
