/*
 * Requests one page of the user's addresses and turns each entry of the response's data array into
 * a ManageAddressAdapter.AreaItem in Info.list, alongside the paging counts total, current_page
 * and per_page. The user id is read from BaseApplication.BasePreferences once, when the request
 * object is built.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_address/index")
public class MemberAddressIndexGet  extends BaseAsyGet<MemberAddressIndexGet.Info> {

    //    user_id	int	是	用户id
//    pager	int	是	页数
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Page number, starting at 1.
     */
    public int pager = 1;

    public MemberAddressIndexGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject t) {
        Info info = new Info();
        info.total = t.optInt("total");
        info.current_page = t.optInt("current_page");
        info.per_page = t.optInt("per_page");

        // An absent or non-array data entry gives null here, so the list stays empty instead of
        // failing.
        JSONArray array = t.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                ManageAddressAdapter.AreaItem item = new ManageAddressAdapter.AreaItem();
                // Every field is read with optString, so a missing key becomes an empty string,
                // not null.
                item.id = object.optString("id");
                item.area_id = object.optString("area_id");
                item.phone = object.optString("phone");
                item.area_info = object.optString("area_info");
                item.status = object.optString("status");
                item.address = object.optString("address");
                item.name = object.optString("name");
                info.list.add(item);
            }
        }


        return info;
    }

    public static class Info implements Serializable {
        public int total;
        public int current_page;
        public int per_page;
        /**
         * Typed as the adapter's base Item so the list can go straight to an adapter; each entry
         * here is an AreaItem.
         */
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
