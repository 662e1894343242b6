/*
 * GET request bound to area/city_list that maps each element of the "data" array to an Info
 * holding area_id and area_name, keeping server order.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("area/city_list")
public class AreaCityListGet extends BaseAsyGet<List<AreaCityListGet.Info>> {
    public AreaCityListGet(AsyCallBack<List<Info>> back) {
        super(back);
    }

    public String area_id;

    @Override
    protected List<Info> parserData(JSONArray array) {
        List<Info> list = new ArrayList<>();
        // A null array yields an empty list rather than null, so the callback can iterate the
        // result directly.
        if (array!=null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Info info = new Info();
                info.area_id = object.optString("area_id");
                info.area_name = object.optString("area_name");
                list.add(info);
            }
        }
        return list;
    }
    public static class Info implements Serializable{
        public String area_id;
        public String area_name;
    }
}
