/*
 * Adds goods to the shopping cart through a GET carrying the goods id, user id, attribute text,
 * quantity, settlement price, sale value and limited-goods flag. It returns the reply's code and
 * message, copying the message into TOAST.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNull;

import org.json.JSONObject;

/**
 * 新增 购物车
 */
@HttpNull(false)
@HttpInlet("member_shopping_cart/cart_create")
public class MemberShoppingCartCartCreateGet extends BaseAsyGet<MemberShoppingCartCartCreateGet.Info> {
	public MemberShoppingCartCartCreateGet(AsyCallBack<MemberShoppingCartCartCreateGet.Info> back) {
		super(back);
	}
	public String id;
	/**
	 * Unlike the request classes that read the uid at construction, this field starts null and has
	 * to be set by the caller.
	 */
	public String user_id;
	/**
	 * Starts as an empty string rather than null when no attribute is chosen.
	 */
	public String attr = "";
//	:商品数量
	public String number;

//	:结算金额
	public String price;
	public String sale;
//	:是否是额度商品
	public String limited_status;

	public static class Info {
		public int code;
		public String message;
	}


	@Override
	protected MemberShoppingCartCartCreateGet.Info parser(JSONObject root) throws Exception {
		MemberShoppingCartCartCreateGet.Info info = new MemberShoppingCartCartCreateGet.Info();
		info.code = root.optInt("code");
		TOAST=info.message = root.optString("message");
		return info;

	}

}
