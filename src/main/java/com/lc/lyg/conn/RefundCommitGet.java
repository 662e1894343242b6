/*
 * Submits the logistics details for a refund (review id, tracking number and carrier name) and
 * returns the reply's code and message.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_order/order_refund_number")
public class RefundCommitGet extends BaseAsyPost<RefundCommitGet.Info> {

    public RefundCommitGet(AsyCallBack<Info> back) {
        super(back);
    }

    public String id; //审核的ID
    public String tracking_number; //物流单号
    public String tracking;//物流名称

    @Override
    protected Info parser(JSONObject object) throws Exception {

        Info info = new Info();
        info.code = object.optInt("code");
        // The chained assignment stores the same message text in both Info.message and TOAST.
        TOAST = info.message = object.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
