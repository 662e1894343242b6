/*
 * Claims one coupon, given by coupon_id, for the stored user. parser copies the server message
 * into TOAST and Info, and returns Info only when code is 200; any other code yields null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//领取优惠券
@HttpInlet(Conn.INLET_COUPON_GET_COUPON)
public class CouponGetCouponGet extends BaseAsyGet {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String coupon_id;

    public CouponGetCouponGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        Info info = new Info();
        TOAST = info.message = obj.optString("message");
        info.code = obj.optInt("code");
        // TOAST was already assigned above, so it holds the message even when null is returned.
        if (info.code != 200)
            info = null;


        return info;
    }

    public static class Info {

        public String message;
        public int code;
    }
}
