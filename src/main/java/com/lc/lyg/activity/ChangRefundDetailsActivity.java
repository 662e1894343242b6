/*
 * Loads one refund or return request by order number and fills a fixed list of rows in the layout
 * from the response. onAsyLayoutInit sets the order number on a request object built at field
 * initialisation; its onSuccess writes children 0 to 8 of layout by index. Row 7 holds the status
 * and row 8 the failure reason. Depending on type and order_status, the response may also reveal
 * the refund button or store logistics data and show a "查看物流" right button. onRightClick and
 * onClick use the values saved there to open LogisticsInfoActivity or RefundActivity. CallBack
 * lets other code switch the screen to the returning state.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.MemberOrderOrderRefundViewGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class ChangRefundDetailsActivity extends BaseActivity implements View.OnClickListener {

	@BoundView(isClick = true, value = R.id.chang_refund_details_layout)
	private ViewGroup layout;
	@BoundView(isClick = true, value = R.id.chang_refund_details_refund)
	private TextView refund;
	/**
	 * Refund record id taken from the response; it stays "0" if the request has not succeeded when
	 * the refund button is pressed.
	 */
	private String id = "0";
	/**
	 * Stays 0 unless a return-type record reaches status 9, 10 or 11, which is how onRightClick
	 * knows logistics data exists.
	 */
	private int number = 0;
	public String picUrl;
	public String express_value;
	public String express_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.activity_chang_refund_details);
		// Registered before the asynchronous layout is ready, so CallBack may be reached before
		// the bound views are set.
		setAppCallBack(new CallBack());
	}

	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState) {
		setTitleName("退款详情");
		// The request object is a field initialised at construction, so it already exists here;
		// only the order number changes per launch.
		memberOrderOrderRefundViewGet.order_number = getIntent().getStringExtra("order_number");
		memberOrderOrderRefundViewGet.execute(context);
	}

	private MemberOrderOrderRefundViewGet memberOrderOrderRefundViewGet = new MemberOrderOrderRefundViewGet(new AsyCallBack<MemberOrderOrderRefundViewGet.Info>() {
		@Override
		public void onSuccess(String toast, int type, MemberOrderOrderRefundViewGet.Info info) throws Exception {
			((TextView) layout.getChildAt(0)).setText("店铺名称      " + info.shop_title);
			((TextView) layout.getChildAt(1)).setText("退款类型      " + (info.type.equals("1") ? "退钱" : "退货"));
			((TextView) layout.getChildAt(2)).setText("退款金额      ￥" + info.amount);
			((TextView) layout.getChildAt(3)).setText("退款说明      " + info.explain);
			((TextView) layout.getChildAt(4)).setText("退款编号      " + info.order_number);
			((TextView) layout.getChildAt(5)).setText("申请时间      " + info.create_time);
			((TextView) layout.getChildAt(6)).setText("退款时间      " + (info.order_status.equals("10") ? info.refund_time : "暂无退款时间"));
			// Kept for the refund button, which opens RefundActivity with this id.
			id = info.id;
			// Type "1" is the money-only refund ("退钱"), so the button that opens RefundActivity is
			// hidden; for this type only status 11 shows the failure-reason row.
			if (info.type.equals("1")) {//退款
				refund.setVisibility(View.GONE);
				if (info.order_status.equals("6")) {
					((TextView) layout.getChildAt(7)).setText("退款状态      审核中");
					((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
				} else if (info.order_status.equals("10")) {
					((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
					((TextView) layout.getChildAt(7)).setText("退款状态      成功");
				} else if (info.order_status.equals("11")) {
					((TextView) layout.getChildAt(7)).setText("退款状态      失败");
					// A failed status is followed by the visible reason row, so row 7 gets a
					// bordered background.
					layout.getChildAt(7).setBackgroundResource(R.drawable.layer_white_solid_gray_bottom);
					((TextView) layout.getChildAt(8)).setVisibility(View.VISIBLE);
					((TextView) layout.getChildAt(8)).setText("失败原因      " + info.message);
				}

			} else {
				((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
				// Return-goods branch: row 8 starts hidden and only status 8 shows it again; a
				// status matching none of the cases leaves row 7 with the layout's own text.
				if (info.order_status.equals("6")) {
					((TextView) layout.getChildAt(7)).setText("退款状态      审核中");
					((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
				} else if (info.order_status.equals("7") && (TextUtils.isEmpty(info.tracking) || TextUtils.isEmpty(info.tracking_number))) {
					((TextView) layout.getChildAt(7)).setText("退款状态      审核成功");
					// Approved ("审核成功") but tracking company or number still empty, so the user
					// can press the button and open RefundActivity.
					refund.setVisibility(View.VISIBLE);
					((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
				} else if (info.order_status.equals("8")) {
					((TextView) layout.getChildAt(7)).setText("退款状态      失败");
					// Same bordered background as the money-only failure case, because the reason
					// row follows.
					layout.getChildAt(7).setBackgroundResource(R.drawable.layer_white_solid_gray_bottom);
					((TextView) layout.getChildAt(8)).setVisibility(View.VISIBLE);
					((TextView) layout.getChildAt(8)).setText("失败原因      " + info.message);
				} else if (info.order_status.equals("9")) {
					// Goods are already on the way, so the button is hidden and the tracking
					// details are kept for onRightClick.
					refund.setVisibility(View.GONE);
					((TextView) layout.getChildAt(7)).setText("退款状态      退货中");
					number = info.number;
					picUrl = info.thumb_img;
					express_value = info.tracking;
					express_number = info.tracking_number;
					// The right title button only gets its label in statuses 9, 10 and 11, and
					// number gates what it does.
					setRightName("查看物流");
				} else if (info.order_status.equals("10")) {
					((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
					((TextView) layout.getChildAt(7)).setText("退款状态      成功");
					number = info.number;
					picUrl = info.thumb_img;
					express_value = info.tracking;
					express_number = info.tracking_number;
					setRightName("查看物流");
				} else if (info.order_status.equals("11")) {
					((TextView) layout.getChildAt(8)).setVisibility(View.GONE);
					((TextView) layout.getChildAt(7)).setText("退款状态      失败");
					number = info.number;
					picUrl = info.thumb_img;
					express_value = info.tracking;
					express_number = info.tracking_number;
					setRightName("查看物流");
				}
			}
			// The card is made visible only once every row for this response is filled.
			layout.setVisibility(View.VISIBLE);
		}
	});

	@Override
	public void onRightClick(View v) {
		// Before any logistics data is loaded, number is 0 and a tap on the right button does
		// nothing.
		if (number != 0) {
			startActivity(new Intent(this, LogisticsInfoActivity.class).putExtra("number", number).putExtra("picUrl",picUrl).putExtra("express_value", express_value).putExtra("express_number", express_number));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chang_refund_details_refund:
				// Opens RefundActivity with the record id saved in onSuccess.
				startActivity(new Intent(this, RefundActivity.class).putExtra("id", id));
				break;
		}
	}

	public static void StartActivity(Context context, String order_number) {
		context.startActivity(new Intent(context, ChangRefundDetailsActivity.class).putExtra("order_number", order_number));
	}

	public class CallBack implements AppCallBack {
		/**
		 * Puts the screen into the returning state, the same status text and hidden button as
		 * status 9, without reloading the record.
		 */
		public void onUpdateExpress() {
			((TextView) layout.getChildAt(7)).setText("退款状态      退货中");
			refund.setVisibility(View.GONE);
		}
	}

}
