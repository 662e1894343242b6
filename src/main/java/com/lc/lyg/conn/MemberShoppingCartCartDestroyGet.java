/*
 * Deletes a cart entry by id and returns the reply's code and message, with the message also
 * copied into TOAST.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除 购物车
 */
@HttpInlet("member_shopping_cart/cart_destroy")
public class MemberShoppingCartCartDestroyGet extends BaseAsyGet<MemberShoppingCartCartDestroyGet.Info> {
	public MemberShoppingCartCartDestroyGet(AsyCallBack<MemberShoppingCartCartDestroyGet.Info> back) {
		super(back);
	}
	/**
	 * Id of the cart entry to delete.
	 */
	public String id;

	public static class Info {
		public int code;
		public String message;
	}


	@Override
	protected Info parser(JSONObject root) throws Exception {
		Info info = new Info();
		info.code = root.optInt("code");
		TOAST =info.message = root.optString("message");
		return info;

	}

}
