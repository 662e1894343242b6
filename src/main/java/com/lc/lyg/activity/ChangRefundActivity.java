/*
 * Hosts the two-tab return/refund screen: one tab shows ChangRefundApplyFragment, the other
 * ChangRefundRecordFragment. Callers launch it through StartActivity, which stores a static
 * RefundCallBack and passes the order number, express number, price and type as intent extras.
 * onAsyLayoutInit copies the type extra into the static type field and registers a
 * ChangRefundCallBack whose getIntent returns the launching intent. It also registers both
 * fragments, then selects the first tab. The static callback lives until the activity is
 * finishing.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.fragment.ChangRefundApplyFragment;
import com.lc.lyg.fragment.ChangRefundRecordFragment;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.util.UtilKeyBoard;

public class ChangRefundActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Shared static state: onAsyLayoutInit overwrites it with the "type" extra, so it becomes null
	 * if a caller started the activity without that extra.
	 */
	public static String type = "-1";

	/**
	 * Set by StartActivity before the activity starts, and cleared only in onDestroy when the
	 * activity is really finishing.
	 */
	public static RefundCallBack RefundCallBack;

	@BoundView(isClick = true, value = R.id.chang_refund_chang)
	private TextView chang;
	@BoundView(isClick = true, value = R.id.chang_refund_refund)
	private TextView refund;

	private NavigationManager navigationManager;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.activity_chang_refund);
	}

	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState) {
		setTitleName("退换货");
		intent = getIntent();
		type = intent.getStringExtra("type");

		setAppCallBack(new ChangRefundCallBack());
		navigationManager = NavigationManagerFactory.createV4(this, R.id.changing_refunding_content);
		navigationManager.addFragment(ChangRefundApplyFragment.class, ChangRefundRecordFragment.class);
		// Runs after addFragment so the first tab is highlighted and its fragment shown on entry,
		// as if the user had tapped it.
		onClick(chang);


	}

	public void setTab(TextView view, boolean b) {
		if (b) {
			view.setTextColor(getResources().getColor(R.color.e7));
			view.setBackgroundResource(R.drawable.layer_yellow_solid_gray_bottom);
		} else {
			view.setTextColor(getResources().getColor(R.color.s72));
			view.setBackgroundColor(getResources().getColor(R.color.eight0));
		}
	}

	@Override
	public void onClick(View v) {
		// Both tabs are reset before the clicked one is highlighted, so exactly one tab looks
		// selected; the cast assumes only the two bound TextViews route clicks here.
		setTab(chang,false);
		setTab(refund,false);
		setTab((TextView) v, true);
		switch (v.getId()) {
			case R.id.chang_refund_chang:
				navigationManager.show(ChangRefundApplyFragment.class);
				break;
			case R.id.chang_refund_refund:
				navigationManager.show(ChangRefundRecordFragment.class);
				break;
		}
	}


	@Override
	protected void onDestroy() {
		// The check keeps the callback across a recreation such as a rotation and drops it only
		// when the screen is closed for good.
		if (isFinishing()) RefundCallBack = null;
		super.onDestroy();
	}

	public static void StartActivity(Context context, String type, String shop_order_number, String express_number, float price, RefundCallBack refundCallBack) {
		ChangRefundActivity.RefundCallBack = refundCallBack;
		context.startActivity(new Intent(context, ChangRefundActivity.class).putExtra("shop_order_number", shop_order_number).putExtra("express_number", express_number).putExtra("price", price).putExtra("type", type));
	}

	@Override
	public void onBack(View v) {
		try {
			// Any exception from closing the keyboard is swallowed so finish() still runs, for
			// example when the apply fragment's cause field is not in the current view tree.
			UtilKeyBoard.closeKeybord((EditText) findViewById(R.id.chang_refund_apply_cause));
		} catch (Exception e) {
		}
		finish();
	}

	/**
	 * Gives whatever retrieves the app callback access to this activity's launching intent,
	 * captured in onAsyLayoutInit.
	 */
	public class ChangRefundCallBack implements AppCallBack {
		public Intent getIntent() {
			return ChangRefundActivity.this.intent;
		}
	}

	public interface RefundCallBack {
		void onRefund();
	}
}
