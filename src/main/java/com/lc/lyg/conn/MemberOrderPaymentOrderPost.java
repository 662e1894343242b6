/*
 * Posts a payment request for an order number and goods id with the stored user id. The parser
 * copies the reply message into TOAST and returns an empty string when code is 200, or null for
 * any other code.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 支付
 */
@HttpInlet("member_order/payment_order")
public class MemberOrderPaymentOrderPost extends BaseAsyPostForm {
	public String user_id  = BaseApplication.BasePreferences.readUid();

		public String order_number;

		public String goods_id;


	public MemberOrderPaymentOrderPost(AsyCallBack back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject root) throws Exception {
		TOAST = root.optString("message");
		return root.optInt("code") == 200 ? "" : null;
	}
}
