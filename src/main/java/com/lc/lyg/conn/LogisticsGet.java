/*
 * Reads a shipment's status and its list of events. The top-level fields are copied as strings,
 * and each "data" entry becomes a LogisticInfoItem with its text and time. There is no code check,
 * so an Info is returned for every response, with the message also in TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.LogisticInfoAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_order/express_view")
public class LogisticsGet extends BaseAsyGet<LogisticsGet.Info> {

    /**
     * Public fields the caller sets before the request; both are null by default.
     */
    public String express_number;
    public String express_value;

    public LogisticsGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject data) {

        Info info = new Info();
        TOAST = info.message = data.optString("message");
        info.nu = data.optString("nu");
        info.ischeck = data.optString("ischeck");
        info.condition = data.optString("condition");
        info.com = data.optString("com");
        info.state = data.optString("state");
        // The "status" key is stored in code, as a string.
        info.code = data.optString("status");
        JSONArray array = data.optJSONArray("data");
        if (array != null) {
            JSONObject o = null;
            for (int i = 0; i < array.length(); i++) {
                o = array.optJSONObject(i);

                LogisticInfoAdapter.LogisticInfoItem logisticInfoItem = new LogisticInfoAdapter.LogisticInfoItem();
                // The "context" key is stored in content.
                logisticInfoItem.content = o.optString("context");
                logisticInfoItem.time = o.optString("time");

                info.list.add(logisticInfoItem);
            }
        }

        return info;
    }

    public static class Info {
        public String message;
        public String code;
        public String nu;
        public String ischeck;
        public String condition;
        public String com;
        public String state;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
