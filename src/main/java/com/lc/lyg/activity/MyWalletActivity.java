/*
 * Shows the wallet balance from MyBalanceGet and opens a screen for each wallet entry. onCreate
 * registers onBalanceCallback as the app callback and then starts the fetch. On success the
 * balance goes to both the label and balanece, and pay_pass is kept for the recharge Intent.
 * onBalance reruns the same request object.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.MyBalanceGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener
{

	@BoundView(R.id.my_wallet_balance)
	private TextView balance;

	@BoundView(value = R.id.my_wallet_recharge, isClick = true)
	private TextView recharge;

	@BoundView(value = R.id.my_wallet_deposit, isClick = true)
	private TextView deposit;

	@BoundView(value = R.id.my_wallet_commision, isClick = true)
	private RelativeLayout commision;

	@BoundView(value = R.id.my_wallet_coupon, isClick = true)
	private RelativeLayout coupon;

	@BoundView(value = R.id.my_wallet_redpacket, isClick = true)
	private RelativeLayout redpacket;

	@BoundView(value = R.id.my_wallet_integral, isClick = true)
	private RelativeLayout integral;

	/**
	 * These defaults go into the recharge Intent if the button is tapped before the balance
	 * request has succeeded.
	 */
	private String balanece = "0.00";
	private String pay_pass = "0";

	private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>()
	{
		@Override
		public void onSuccess(String toast, int type, MyBalanceGet.Info info) throws Exception
		{
			// Assigning inside setText keeps the cached balanece string identical to the label
			// after each successful response.
			balance.setText(balanece = info.balance);
			pay_pass = info.pay_pass;
		}

		@Override
		public void onEnd(String toast, int type) throws Exception
		{

		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.activity_my_wallet);
		// Registering the callback lets code holding the app callback rerun the balance request;
		// the first request starts on the next line.
		setAppCallBack(new onBalanceCallback());
		myBalanceGet.execute(this);
	}


	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState)
	{
		setTitleName("我的钱包");
		setRightName("明细");
	}

	@Override
	public void onRightClick(View view)
	{
		startVerifyActivity(MyWalletDetailActivity.class);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.my_wallet_recharge:
			{//充值
				// Sends the cached values instead of fetching again, so RechargeActivity gets the
				// last successful balance or the defaults.
				startActivity(new Intent(this, RechargeActivity.class).putExtra("balance", balanece).putExtra("pay_pass", pay_pass));
			}
			break;
			case R.id.my_wallet_deposit:
			{//提现
				startVerifyActivity(CommisionActivity.class);
			}
			break;

			case R.id.my_wallet_commision:
			{//佣金
				startVerifyActivity(CommisionActivity.class);
			}
			break;

			case R.id.my_wallet_coupon:
			{//优惠券
				startVerifyActivity(CouponActivity.class);
			}
			break;

			case R.id.my_wallet_redpacket:
			{//红包
				startVerifyActivity(RedPacketActivity.class);
			}
			break;
			case R.id.my_wallet_integral:
			{//积分
				startVerifyActivity(IntegraActivity.class);
			}
			break;
		}
	}

	public class onBalanceCallback implements AppCallBack
	{
		public void onBalance()
		{
			myBalanceGet.execute(MyWalletActivity.this);
		}
	}

}
