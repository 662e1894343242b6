/*
 * Requests a refund or return for one order by posting a form to member_order/order_refund, with
 * the stored user id, order number, type, amount, cause, explanation, tracking number and any
 * picture files. The reply is reduced to its code and message, and the message is also copied into
 * the inherited TOAST field.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请退货
 */
@HttpInlet("member_order/order_refund")
public class MemberOrderOrderRefundPost extends BaseAsyPostForm<MemberOrderOrderRefundPost.Info> {
	/**
	 * Read from preferences when the object is built, so it holds whichever uid was stored at
	 * construction time.
	 */
	public String user_id  = BaseApplication.BasePreferences.readUid();
//	:订单号
	public String order_number;
	public String type;
//	:退款/退货金额
	public String amount;
	public String cause;
	public String explain;
	public String tracking_number;
	public List<File> picArr = new ArrayList<>();

	public MemberOrderOrderRefundPost(AsyCallBack<Info> back) {
		super(back);
	}

	public static class Info {
		public int code;
		public String message;


	}

	@Override
	protected String fieldKey(String fieldName, int index) {
		// Ignores fieldName and returns only the index as decimal text, so index 2 gives "2".
		return index+"";
	}

	@Override
	protected MemberOrderOrderRefundPost.Info parser(JSONObject root) throws Exception {
		MemberOrderOrderRefundPost.Info info = new MemberOrderOrderRefundPost.Info();
		info.code = root.optInt("code");
		TOAST = info.message = root.optString("message");
		return info;

	}

}
