/*
 * Fetches one page of red packets usable at checkout, sending the settlement price with the stored
 * user id and page. Each entry becomes a CouponItem with title, content, the two amounts, id and
 * validity times. The paging fields are copied from the reply, and a missing data array leaves the
 * list empty.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可用红包列表
 */
@HttpFinish(true)
@HttpInlet("member_order/red_packet_list")
public class MemberOrderRedPacketListGet extends BaseAsyGet<MemberOrderRedPacketListGet.Info> {
	public String user_id  = BaseApplication.BasePreferences.readUid();
	/**
	 * Page number of the red packets being requested.
	 */
	public int page;
//	:结算时的价格
	public float price;

	public MemberOrderRedPacketListGet(AsyCallBack back) {
		super(back);
	}
	public class Info{

		public int total;
		public int per_page;
		public int current_page;
		public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

	}

	@Override
	protected MemberOrderRedPacketListGet.Info parserData(JSONObject root) {
		MemberOrderRedPacketListGet.Info info = new MemberOrderRedPacketListGet.Info();
		info.total = root.optInt("total");
		info.per_page = root.optInt("per_page");
		info.current_page = root.optInt("current_page");

		JSONArray data = root.optJSONArray("data");
		if (data!=null){
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObject = data.optJSONObject(i);
				CouponItem couponItem = new CouponItem();
				couponItem.title = jsonObject.optString("title");
				couponItem.content = jsonObject.optString("brokerage");
				// The "0" default means a missing actual_price parses to 0.0 instead of failing on
				// empty text; "15" becomes 15.0.
				couponItem.actual_price = Float.parseFloat(jsonObject.optString("actual_price", "0"));
				couponItem.id = jsonObject.optString("id");
				// Uses the same "0" default as actual_price, so an absent virtual_price also
				// becomes 0.0.
				couponItem.virtual_price = Float.parseFloat(jsonObject.optString("virtual_price","0"));
				couponItem.content = jsonObject.optString("content");

				// Start and end times are kept as the server's text, without parsing.
				couponItem.start_time = jsonObject.optString("start_time");
				couponItem.end_time = jsonObject.optString("end_time");

				info.list.add(couponItem);

			}
		}

		return info;
	}

}
