/*
 * Cancels a shop order identified by order_number and shop_id. parser stores the message in TOAST
 * and returns an empty string on code 200, otherwise null, so only nullness signals the outcome.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 订单取消
 */
@HttpInlet("member_order/order_cancel")
public class MemberOrderOrderCancelGet extends BaseAsyPostForm {
    public String order_number;
    public String shop_id;

    public MemberOrderOrderCancelGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");

        return object.optInt("code") == 200 ? "" : null;
    }
}
