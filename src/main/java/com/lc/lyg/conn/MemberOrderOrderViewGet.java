/*
 * Loads one order's details and turns them into the ordered item list for the detail screen. The
 * order is a logistics item, a consignee item, a shop item, one goods item per goods entry, and
 * finally a bottom item with price, freight, coupon and red packet amounts. The logistics and shop
 * items share the shop order number. The goods loop writes back into the logistics item, summing
 * quantities and storing a picture. Goods and bottom items are built with the shop item as their
 * owner.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.OrderDetailsAdapter;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情数据
 */
@HttpInlet("member_order/order_view")
@HttpFinish(true)
public class MemberOrderOrderViewGet extends BaseAsyGet<MemberOrderOrderViewGet.Info> {

	public String user_id = BaseApplication.BasePreferences.readUid();
	/**
	 * Selects which order's details are loaded.
	 */
	public String order_number;

	public MemberOrderOrderViewGet(AsyCallBack<Info> back) {
		super(back);
	}

	public class Info{
		public String status;
		public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

	}

	@Override
	protected Info parserData(JSONObject root) {
		Info info = new Info();
		info.status = root.optString("status");
		// Created and added first, but its number and thumb_img are only filled in inside the
		// goods loop, so those two fields are complete only after the loop ends.
		OrderDetailsAdapter.OrderLogisticsItem orderLogisticsItem = new OrderDetailsAdapter.OrderLogisticsItem();
		orderLogisticsItem.status = root.optString("status");
		orderLogisticsItem.express_name = root.optString("express_name");
		orderLogisticsItem.pay_time = root.optString("pay_time");
		orderLogisticsItem.express_number=root.optString("express_number");
		orderLogisticsItem.express_name=root.optString("express_name");
		orderLogisticsItem.express_value=root.optString("express_value");
		orderLogisticsItem.shop_order_number=root.optString("shop_order_number");

		info.list.add(orderLogisticsItem);

		OrderConsigneeItem orderConsigneeItem = new OrderConsigneeItem();
		orderConsigneeItem.phone = root.optString("address_phone");
		orderConsigneeItem.name = root.optString("address_name");
		orderConsigneeItem.address = root.optString("address_site");
		orderConsigneeItem.area_info = root.optString("address_area");
		info.list.add(orderConsigneeItem);

		OrderShopItem orderShopItem = new OrderShopItem();
		orderShopItem.title = root.optString("shop_title");
		orderShopItem.shop_id = root.optString("shop_id");
		// Copied from the logistics item rather than read again, so both items carry the same
		// value.
		orderShopItem.shop_order_number = orderLogisticsItem.shop_order_number;
		info.list.add(orderShopItem);

		JSONArray goods = root.optJSONArray("goods");
		if (goods != null) {
			for (int i = 0; i < goods.length(); i++) {
				JSONObject jsonObject = goods.optJSONObject(i);
				OrderGoodItem orderGoodItem = new OrderGoodItem(orderShopItem);
				orderGoodItem.goods_id = jsonObject.optString("goods_id");
				orderGoodItem.attr = jsonObject.optString("attr");
				orderGoodItem.number = jsonObject.optInt("number");
				// Adds each goods quantity to the logistics item's count; starting from 0, two
				// goods with numbers 2 and 3 leave it at 5.
				orderLogisticsItem.number+=orderGoodItem.number;
				orderGoodItem.price = Float.valueOf(jsonObject.optString("price"));
				orderGoodItem.title = jsonObject.optString("title");
				orderGoodItem.is_treasure = jsonObject.optString("is_treasure");
				orderGoodItem.thumb_img = "http://mall.example/"  + jsonObject.optString("thumb_img");
				orderGoodItem.rebate_percentage = jsonObject.optString("rebate_percentage");
				// Overwritten on every pass, so the logistics item ends up with the last goods
				// picture; with no goods it keeps its prior value.
				orderLogisticsItem.thumb_img = orderGoodItem.thumb_img;

				info.list.add(orderGoodItem);
			}
		}

		// Added after the goods loop so it always follows every goods item of the shop.
		OrderDetailsAdapter.OrderBottomItem orderBottomItem = new OrderDetailsAdapter.OrderBottomItem(orderShopItem);
		orderBottomItem.status = root.optString("status");
		orderBottomItem.price = root.optString("price");
		orderBottomItem.freight = root.optString("freight");
		orderBottomItem.coupon_price = root.optString("coupon_price");
		orderBottomItem.red_packet_price=root.optString("red_packet_price");
		info.list.add(orderBottomItem);
		return info;
	}
}
