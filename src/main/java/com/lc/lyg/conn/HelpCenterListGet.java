/*
 * Parses a reply into an Info holding one HelperCenterItem with title and id per data element. It
 * always returns a non-null Info. A code other than 200 just leaves the list empty.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.HelpCenterListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("config/info_list")
public class HelpCenterListGet extends BaseAsyGet<HelpCenterListGet.Info> {
    public HelpCenterListGet(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = new Info();
        // One chained assignment stores the message in both Info.messgae and TOAST, before the
        // code is checked.
        TOAST = info.messgae = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONArray array = jsonObject.optJSONArray("data");
            // The null check in the loop condition makes a missing data array produce an empty
            // list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                HelpCenterListAdapter.HelperCenterItem couponItem = new HelpCenterListAdapter.HelperCenterItem();
                couponItem.title = o.optString("title");
                couponItem.id = o.optString("id");
                info.list.add(couponItem);
            }
        }
        return info;
    }

    public class Info {
        public int code;
        public String messgae;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

}
