/*
 * Loads the after-sale details for one order number and copies each field of the reply into a flat
 * Info object. Every field is kept as text except the item count. The picture path gets a fixed
 * host prefix. Missing keys leave empty strings, or 0 for the count, as optString and optInt
 * return.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 售后详情数据
 */
@HttpInlet("member_order/order_refund_view")
public class MemberOrderOrderRefundViewGet extends BaseAsyGet<MemberOrderOrderRefundViewGet.Info> {
	public String user_id  = BaseApplication.BasePreferences.readUid();
		/**
		 * Selects which order's after-sale details are fetched.
		 */
		public String order_number;
	public MemberOrderOrderRefundViewGet(AsyCallBack<Info> back) {
		super(back);
	}
	public class Info{
		public String id;
		public String order_number;
		public String type;
		public String status;
		public String amount;
		public String cause;
		public String explain;
		public String create_time;
		public String price;
		public String refund_time;
		public String shop_title;
		public String message;
		public String order_status;
		public String thumb_img;
		public String tracking;
		public String tracking_number;
		public int number;


	}

	@Override
	protected MemberOrderOrderRefundViewGet.Info parserData(JSONObject data) {
		MemberOrderOrderRefundViewGet.Info info = new MemberOrderOrderRefundViewGet.Info();
		info.id = data.optString("id");
		info.order_number = data.optString("order_number");
		info.type = data.optString("type");
		info.status = data.optString("status");
		info.amount = data.optString("amount");
		info.cause= data.optString("cause");
		info.explain = data.optString("explain");
		info.create_time= data.optString("create_time");
		info.price= data.optString("price");
		info.refund_time= data.optString("refund_time");
		info.shop_title= data.optString("shop_title");
		info.message= data.optString("message");
		info.order_status= data.optString("order_status");
		info.thumb_img= "http://mall.example/"  + data.optString("thumb_img");
		info.tracking= data.optString("tracking");
		info.tracking_number = data.optString("tracking_number");
		// optInt gives 0 when number is absent or not numeric.
		info.number = data.optInt("number");





		return info;
	}

}
