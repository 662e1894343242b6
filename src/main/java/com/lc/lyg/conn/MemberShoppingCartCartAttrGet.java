/*
 * Loads the selectable attributes of a goods item by id and returns one GoodAttributeEntity per
 * attribute group, each holding the group's title and its option strings in order. A missing
 * goods_attr array gives an empty list.
 */
package com.lc.lyg.conn;

import com.lc.lyg.entity.GoodAttributeEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品属性
 */
@HttpCache(name = "max-stale")
@HttpInlet("member_shopping_cart/cart_attr")
public class MemberShoppingCartCartAttrGet extends BaseAsyGet<List<GoodAttributeEntity>> {

	/**
	 * Id of the goods item whose attributes are loaded.
	 */
	public String id;

	public MemberShoppingCartCartAttrGet(AsyCallBack<List<GoodAttributeEntity>> back) {
		super(back);
	}

	@Override
	protected List<GoodAttributeEntity> parserData(JSONObject root) {
		List<GoodAttributeEntity> list = new ArrayList<>();
		JSONArray goods_attr = root.optJSONArray("goods_attr");
		if (goods_attr != null) {
			for (int i = 0; i < goods_attr.length(); i++) {
				JSONObject jsonObject = goods_attr.optJSONObject(i);
				GoodAttributeEntity goodAttributeEntity = new GoodAttributeEntity();

				goodAttributeEntity.title = jsonObject.optString("title");
				JSONArray list1 = jsonObject.optJSONArray("list");
				if (list1 != null) {
					for (int i1 = 0; i1 < list1.length(); i1++) {
						GoodAttributeEntity.Attribute attribute = new GoodAttributeEntity.Attribute();
						// Each option is a plain string element, so a list of ["red","blue"] gives
						// two Attribute entries in that order.
						attribute.attribute = list1.optString(i1);
						goodAttributeEntity.list.add(attribute);
					}

				}
				// The group is added even when its list array is absent, so it still appears with
				// zero options.
				list.add(goodAttributeEntity);
			}
		}
		return list;
	}
}
