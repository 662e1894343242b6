/*
 * Loads the shopping cart, whose reply is a JSON array of shops, and flattens it into recycler
 * items. An empty-state item always comes first. Each shop adds a header item followed by its
 * goods items, which hold the header through their constructor. When the array is present, an
 * overflow item is added last.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.CarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车列表
 */
@HttpFinish(true)
@HttpInlet("member_shopping_cart/cart_list")
public class MemberShoppingCartCartListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {
	public String user_id  = BaseApplication.BasePreferences.readUid();
	public MemberShoppingCartCartListGet(AsyCallBack back) {
		super(back);
	}

	@Override
	protected List<AppRecyclerAdapter.Item> parserData(JSONArray root) {
		List<AppRecyclerAdapter.Item> data = new ArrayList<>();
		// Added before the null check, so the result is never empty; a null root returns just this
		// one item.
		data.add(new CarAdapter.EmptyItem());


		if (root != null) {
			for (int i = 0; i < root.length(); i++) {
				JSONObject jsonObject = root.optJSONObject(i);
				CarAdapter.ShopItem shopItem = new CarAdapter.ShopItem();
				shopItem.title = jsonObject.optString("title");
				shopItem.shop_id = jsonObject.optString("shop_id");
				data.add(shopItem);

				JSONArray jsonArray = jsonObject.optJSONArray("list");
				if (jsonArray != null) {
					for (int k = 0; k < jsonArray.length(); k++) {
						JSONObject jsonObject1 = jsonArray.optJSONObject(k);
						CarAdapter.GoodItem goodItem = new CarAdapter.GoodItem(shopItem);
						goodItem.cart_id = jsonObject1.optString("cart_id");
						goodItem.goods_id = jsonObject1.optString("goods_id");
						goodItem.attr = jsonObject1.optString("attr");
						goodItem.number = jsonObject1.optInt("number");
						// The price text is parsed into a float, so "9.90" becomes 9.9.
						goodItem.price = Float.valueOf(jsonObject1.optString("price"));
						goodItem.id = jsonObject1.optString("id");
						goodItem.member_id = jsonObject1.optString("member_id");
						goodItem.title = jsonObject1.optString("title");
						// The server value is appended to the fixed host prefix, as in the other
						// goods parsers.
						goodItem.thumb_img = "http://mall.example/" +  jsonObject1.optString("thumb_img");
						goodItem.rebate_percentage = jsonObject1.optString("rebate_percentage");

						// A blank or whitespace-only attr is replaced by the display text "无属性",
						// so "  " becomes "无属性".
						if (goodItem.attr.trim().equals("")) {
							goodItem.attr = "无属性";
						}

						data.add(goodItem);
					}

				}
			}
			// Added only inside the non-null branch, after all shops; an empty array still gives
			// the empty-state item followed by this one.
			data.add(new CarAdapter.OverflowItem());
		}


		return data;
	}

}
