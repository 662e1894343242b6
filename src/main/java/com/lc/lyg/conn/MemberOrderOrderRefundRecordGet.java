/*
 * Fetches one page of after-sale records and flattens them into a single list of recycler items.
 * Each record becomes a shop header item, then one goods item per entry of its goodsList, then a
 * bottom item with the record's price totals. Goods and bottom items are built with the header as
 * their owner. A record whose goodsList is missing or empty leaves no items at all. The paging
 * fields total, per_page and current_page are copied as given.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.ChangRefundRecordAdapter;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后记录
 */
@HttpInlet("member_order/order_refund_record")
public class MemberOrderOrderRefundRecordGet extends BaseAsyGet<MemberOrderOrderRefundRecordGet.Info> {
	public String user_id  = BaseApplication.BasePreferences.readUid();
	/**
	 * Page number of the records being requested.
	 */
	public int page;

	public MemberOrderOrderRefundRecordGet(AsyCallBack<MemberOrderOrderRefundRecordGet.Info> back) {
		super(back);
	}
	public class Info{
		public int total;
		public int per_page;
		public int current_page;
		public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

	}

	@Override
	protected MemberOrderOrderRefundRecordGet.Info parserData(JSONObject root) {
		MemberOrderOrderRefundRecordGet.Info info = new MemberOrderOrderRefundRecordGet.Info();
		info.total = root.optInt("total");
		info.per_page = root.optInt("per_page");
		info.current_page = root.optInt("current_page");

		JSONArray data = root.optJSONArray("data");
		if (data!=null){
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObject = data.optJSONObject(i);
				ChangRefundRecordAdapter.OrderShopItem order = new ChangRefundRecordAdapter.OrderShopItem();
				order.isSelect=true;
				order.id = jsonObject.optString("id");
				order.create_time = jsonObject.optString("create_time");
				order.shop_id = jsonObject.optString("shop_id");
				order.order_number = jsonObject.optString("order_number");
				order.status = jsonObject.optString("status");
				order.shop_title = jsonObject.optString("shop_title");

				// The header is added before its goods are checked, so the else branch below has
				// to take it back out when the record has no goods.
				info.list.add(order);

				JSONArray goodsList = jsonObject.optJSONArray("goodsList");
				if (goodsList != null&&goodsList.length()>0) {
					for (int k = 0; k < goodsList.length(); k++) {
						JSONObject goods = goodsList.optJSONObject(k);
						OrderGoodItem orderGood = new OrderGoodItem(order);
						orderGood.isSelect = true;
                        orderGood.goods_id = goods.optString("goods_id");
                        orderGood.title = goods.optString("title");
                        orderGood.thumb_img = "http://mall.example/"  + goods.optString("thumb_img");
                        orderGood.number = goods.optInt("number");
                        // goods_price arrives as text and is parsed into a float, so "12.50"
                        // becomes 12.5.
                        orderGood.price = Float.valueOf(goods.optString("goods_price"));
                        orderGood.attr = goods.optString("attr");
                        orderGood.rebate_percentage = goods.optString("rebate_percentage");
						orderGood.evaluate_status	= goods.optString("evaluate_status");

						info.list.add(orderGood);
                    }
					// Reads price and goods_price from the record rather than from its goods, and
					// is added after the last goods item so it closes that record's group.
					ChangRefundRecordAdapter.OrderBottomItem bottom = new ChangRefundRecordAdapter.OrderBottomItem(order);
					bottom.price = jsonObject.optString("price");
					bottom.goods_price = jsonObject.optString("goods_price");
					info.list.add(bottom);
				}else {
					// Removes the header added above; it was the last item added, so the list
					// returns to its state before this record.
					info.list.remove(order);
				}
			}


		}

		return info;
	}

}
