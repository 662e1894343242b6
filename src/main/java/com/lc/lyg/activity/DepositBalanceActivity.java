/*
 * Reuses DepositActivity's form to move commission into the wallet balance. onAsyLayoutInit shows
 * the "balance" extra and hides the way and account inputs. onClick sends only the price and name
 * through depositBalanceAsyPost. A reply with code 200 opens the same success screen, with the
 * fixed label "钱包余额" as the target.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;

import com.lc.lyg.conn.DepositBalanceAsyPost;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * Moves commission into the wallet balance: the withdrawal form without way and account, showing
 * the "balance" extra.
 */
public class DepositBalanceActivity extends DepositActivity {

    private DepositBalanceAsyPost depositBalanceAsyPost = new DepositBalanceAsyPost(new AsyCallBack<DepositBalanceAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, DepositBalanceAsyPost.Info info) throws Exception {
            if (info.code == 200) {
                // There is no account in this flow, so the label "钱包余额" (wallet balance) is passed
                // as the target.
                onDeposited("钱包余额");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("转入余额");
        balance.setText("可转入余额：" + getIntent().getStringExtra("balance"));
        balance.setVisibility(View.VISIBLE);
        // These inputs are hidden because this onClick never reads way or account.
        way.setVisibility(View.GONE);
        account.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The account is left out of the check, since that input is hidden.
        if (!isEmpty(price, name)) {
            depositBalanceAsyPost.price = price.getText().toString().trim();
            depositBalanceAsyPost.name = name.getText().toString().trim();
            depositBalanceAsyPost.execute(context);
        }
    }
}
