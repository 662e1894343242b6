/*
 * Asks the order count-time endpoint about a goods_id and returns the reply's code and message
 * unchanged in an Info.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Member_order/IsCountTime")
public class OrderCountTimeGet extends BaseAsyGet<OrderCountTimeGet.Info> {

    public OrderCountTimeGet(AsyCallBack<Info> back) {
        super(back);
    }

    public String goods_id;

    @Override
    protected Info parser(JSONObject data) {
        Info item = new Info();
        item.code = data.optInt("code");
        item.message = data.optString("message");
        return item;
    }

    /**
     * A non-static inner class, so each Info is tied to the request that built it.
     */
    public class Info {

        public int code;
        public String message;
    }
}
