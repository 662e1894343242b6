/*
 * Confirmation screen after a recharge, showing the order number and amount from intent string
 * extras. The right button, the title back button and system back all go through onBackPressed.
 * That method asks MyWalletActivity's registered callback to refresh the balance, finishes this
 * screen, then opens MyWalletActivity.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.bound.BoundView;

public class RechargeSuccessActivity extends BaseActivity{
    @BoundView(R.id.rechargesucc_id)
    TextView order_number;
    @BoundView(R.id.rechargesucc_money)
    TextView money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recharge_success);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("充值");
        setRightName("完成");
        order_number.setText(getIntent().getStringExtra("order_number"));
        // String concatenation shows "¥null" if the money extra is missing.
        money.setText("¥"+getIntent().getStringExtra("money"));
    }

    @Override
    public void onRightClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        try {
            // If MyWalletActivity has no registered callback, the exception is printed and
            // navigation goes on.
            MyWalletActivity.onBalanceCallback callBakc = (MyWalletActivity.onBalanceCallback) getAppCallBack(MyWalletActivity.class);
            callBakc.onBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
        startVerifyActivity(MyWalletActivity.class);
    }
}
