/*
 * Confirms receipt of an order by its number, sending the uid read at construction. parser records
 * the message in TOAST and returns an empty string for code 200 and null for any other code.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 确认收货
 */
@HttpInlet("member_order/order_confirm")
public class MemberOrderOrderConfirmGet extends BaseAsyPostForm {
    public String order_number;
    public String user_id = BaseApplication.BasePreferences.readUid();
    public MemberOrderOrderConfirmGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");

        return object.optInt("code") == 200 ? "" : null;
    }
}
