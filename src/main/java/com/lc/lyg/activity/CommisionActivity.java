/*
 * Shows the user's commission figures and links to distribution, withdrawal, detail and QR code
 * screens. One CommsitionIndexAsyGet request fills every figure. It runs once the layout is bound
 * and again whenever onBalance is called through the app callback registered here. The returned
 * actual balance is also kept in strBalance and passed to the withdraw-balance screen.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.CommsitionIndexAsyGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class CommisionActivity extends BaseActivity implements View.OnClickListener {

    //累计收益金额
    @BoundView(R.id.commision_all)
    private TextView all;
    //分销累计收益金额
    @BoundView(R.id.commision_all2)
    private TextView all2;
    //实际余额
    @BoundView(R.id.commision_balance)
    private TextView balance;
    //待审核
    @BoundView(R.id.commision_dsh)
    private TextView to_audit;
    //待收益
    @BoundView(R.id.commision_dsy)
    private TextView dsy;
    //我的待收益
    @BoundView(R.id.commision_medsy)
    private TextView my_to_yield;

    //会员待收益
    @BoundView(R.id.commision_hrdsy)
    private TextView to_yield;

    //我的分销订单
    @BoundView(R.id.commision_mefxdd)
    private TextView myDistribution_order;

    //分销订单
    @BoundView(R.id.commision_fxdd)
    private TextView distribution_order;

    //我的累计收益金额
    @BoundView(R.id.commision_me)
    private TextView myzzb;

    //成为分销商
    @BoundView(isClick = true, value = R.id.commision_fxs)
    private ViewGroup distribution;


    //收益明细
    @BoundView(isClick = true, value = R.id.commision_details)
    private View details;

    //申请提现
    @BoundView(isClick = true, value = R.id.commision_deposit)
    private TextView deposit;
    //提现余额
    @BoundView(isClick = true, value = R.id.commision_depositbalance)
    private TextView depositbalance;

    //安心赚分享二维码
    @BoundView(isClick = true, value = R.id.commision_secure_commissions)
    private View secure;

    //会员分销订单
    @BoundView(isClick = true, value = R.id.commision_ll_fxdd)
    private View llfxdd;


    /**
     * Empty until the first index response arrives. A tap on the withdraw-balance entry before
     * that passes an empty string.
     */
    private String strBalance = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_commision);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("佣金");

        // Registers a callback whose onBalance re-runs the index request, so figures can be
        // refreshed without recreating the screen.
        setAppCallBack(new onBalanceCallback());

        commsitionIndexAsyGet.execute(this);
    }

    @Override
    public void onClick(View v) {
        // Each entry except the withdraw-balance one opens its screen through startVerifyActivity.
        // That entry uses a plain startActivity carrying the current balance text.
        switch (v.getId()) {
            case R.id.commision_fxs:
                startVerifyActivity(DistributorActivity.class);
                break;
            case R.id.commision_ll_fxdd:
                startVerifyActivity(DistributionOrderActivity.class);
                break;
            case R.id.commision_deposit:
                startVerifyActivity(DepositActivity.class);
                break;
            case R.id.commision_depositbalance:
                startActivity(new Intent(CommisionActivity.this, DepositBalanceActivity.class).putExtra("balance", strBalance));
                break;
            case R.id.commision_details:
                startVerifyActivity(CommisionDetailsActivity.class);
                break;
            case R.id.commision_secure_commissions:
                startVerifyActivity(MyQRcodeActivity.class);
                break;
        }
    }

    /**
     * Public and non-static, so it holds this activity and re-executes the request with it as the
     * context.
     */
    public class onBalanceCallback implements AppCallBack {
        public void onBalance() {
            commsitionIndexAsyGet.execute(CommisionActivity.this);
        }
    }


    CommsitionIndexAsyGet commsitionIndexAsyGet = new CommsitionIndexAsyGet(new AsyCallBack<CommsitionIndexAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, CommsitionIndexAsyGet.Info info) throws Exception {
            // The chained assignment shows the actual balance and keeps it for the
            // withdraw-balance screen.
            balance.setText(strBalance = info.actual_amount);
            to_audit.setText(info.to_audit);

            all.setText(info.general_income);
            all2.setText(info.distribution_general_income);

            dsy.setText(info.to_yield);
            to_yield.setText(info.distribution_to_yield);

            ((TextView) distribution.getChildAt(0)).setText(info.distribution);
            distribution_order.setText(info.distribution_order);


            myzzb.setText(info.self_general_income);
            my_to_yield.setText(info.self_to_yield);
            myDistribution_order.setText(info.self_distribution_order);
        }
    });
}
