/*
 * Changes the quantity of a cart entry through member_shopping_cart/cart_reduce, carrying the
 * entry id, a type value and a number. It returns the reply's code and message, copying the
 * message into TOAST.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 叠加 购物车数量
 */
@HttpInlet("member_shopping_cart/cart_reduce")
public class MemberShoppingCartCartReduceGet extends BaseAsyGet<MemberShoppingCartCartReduceGet.Info> {
	public MemberShoppingCartCartReduceGet(AsyCallBack<MemberShoppingCartCartReduceGet.Info> back) {
		super(back);
	}
	public String id;
	public String type;
	/**
	 * Starts at 1, so a caller that sets only id and type sends a step of one.
	 */
	public int number = 1 ;


	public static class Info {
		public int code;
		public String message;
	}


	@Override
	protected MemberShoppingCartCartReduceGet.Info parser(JSONObject root) throws Exception {
		MemberShoppingCartCartReduceGet.Info info = new MemberShoppingCartCartReduceGet.Info();
		info.code = root.optInt("code");
		TOAST=info.message = root.optString("message");
		return info;

	}
}
