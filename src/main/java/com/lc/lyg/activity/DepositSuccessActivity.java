/*
 * Displays a finished withdrawal's order number and amount, taken from the order_number and money
 * Intent extras. Every exit, whether the back key, the title back or the right button, goes
 * through onBackPressed. That method tells CommisionActivity's registered callback to refresh its
 * balance, finishes this screen, and starts CommisionActivity again.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.bound.BoundView;

public class DepositSuccessActivity extends BaseActivity {


    @BoundView(R.id.deposit_id)
    TextView order_number;
    @BoundView(R.id.deposit_money)
    TextView money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_deposit_success);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("提现");
        setRightName("完成");
        order_number.setText(getIntent().getStringExtra("order_number"));
        money.setText("¥" + getIntent().getStringExtra("money"));
    }


    @Override
    public void onRightClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Any exception, such as a missing callback or one of another type, is printed and
        // swallowed; finish is then skipped and the screen stays open.
        try {
            CommisionActivity.onBalanceCallback callBakc = (CommisionActivity.onBalanceCallback) getAppCallBack(CommisionActivity.class);
            callBakc.onBalance();
            finish();
            startVerifyActivity(CommisionActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
