/*
 * Updates an existing cart entry's attribute and quantity, identified by id and cart_id together
 * with the stored user id. It returns the reply's code and message, with the message also copied
 * into TOAST.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改 购物车
 */
@HttpInlet("member_shopping_cart/cart_update")
public class MemberShoppingCartCartUpdateGet extends BaseAsyGet<MemberShoppingCartCartUpdateGet.Info> {
	public MemberShoppingCartCartUpdateGet(AsyCallBack<MemberShoppingCartCartUpdateGet.Info> back) {
		super(back);
	}
	/**
	 * Read from preferences when the object is built; the declaration sits after the constructor,
	 * but field initialisers still run before the constructor body.
	 */
	public String user_id  = BaseApplication.BasePreferences.readUid();
	public String id;
	/**
	 * Names the cart row being changed, alongside the id field above.
	 */
	public String cart_id;
//	:属性
	public String attr;
//	:商品数量
	public String number;


	public static class Info {
		public int code;
		public String message;
	}


	@Override
	protected MemberShoppingCartCartUpdateGet.Info parser(JSONObject root) throws Exception {
		MemberShoppingCartCartUpdateGet.Info info = new MemberShoppingCartCartUpdateGet.Info();
		info.code = root.optInt("code");
		TOAST=info.message = root.optString("message");
		return info;

	}
}
