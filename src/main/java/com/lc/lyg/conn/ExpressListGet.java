/*
 * Parses a reply into an Info holding one ExpressBean per element of the data array, copying each
 * element's name, code and id strings. The result is null unless the top-level code equals 200.
 * With code 200 but no data array, an empty Info comes back.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.ExpressListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member_order/logistics")
@HttpFinish(true)
public class ExpressListGet extends BaseAsyGet<ExpressListGet.Info> {
    public ExpressListGet(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = null;
        if (jsonObject.optInt("code") == 200) {
            info = new Info();
            JSONArray array = jsonObject.optJSONArray("data");
            // The null check sits in the loop condition, so a missing data array skips the loop
            // instead of throwing.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                ExpressListAdapter.ExpressBean expressBean = new ExpressListAdapter.ExpressBean();
                expressBean.name = o.optString("name");
                expressBean.code = o.optString("code");
                expressBean.id = o.optString("id");
                info.list.add(expressBean);
            }
        }
        return info;
    }

    /**
     * Info is an inner, non-static class, so it can only be created through an ExpressListGet
     * instance, as parser does.
     */
    public class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        public int code;
    }

}
