/*
 * The withdrawal form. onClick checks in order that price, account and name are filled, copies
 * them and the checked way label into depositAsyPost, and executes it. A reply with code 200 opens
 * the success screen through onDeposited, and every request end shows the server's toast. The
 * fields and the two helper methods are protected so that DepositBalanceActivity can reuse the
 * form.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.DepositAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * Commission withdrawal to an Alipay or WeChat account. The form layout is shared with
 * DepositBalanceActivity.
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.deposit_balance)
    protected TextView balance;
    @BoundView(R.id.deposit_price)
    protected EditText price;
    @BoundView(R.id.deposit_way)
    protected RadioGroup way;
    @BoundView(R.id.deposit_account)
    protected EditText account;
    @BoundView(R.id.deposit_name)
    protected EditText name;
    @BoundView(value = R.id.deposit_submit, isClick = true)
    private View submit;

    /**
     * Only a code of 200 moves on. Any other code just leaves the form open with the toast from
     * onEnd.
     */
    private DepositAsyPost depositAsyPost = new DepositAsyPost(new AsyCallBack<DepositAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, DepositAsyPost.Info info) throws Exception {
            if (info.code == 200) {
                // The account that was sent with the request is passed as the target shown on the
                // success screen.
                onDeposited(depositAsyPost.account);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_deposit);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("提现");
    }

    @Override
    public void onClick(View v) {
        // The order price, account, name decides which hint is shown when more than one field is
        // empty.
        if (!isEmpty(price, account, name)) {
            depositAsyPost.price = price.getText().toString().trim();
            // The text of the checked radio button, not its id, is what is sent as the way.
            depositAsyPost.way = ((RadioButton) findViewById(way.getCheckedRadioButtonId())).getText().toString();
            depositAsyPost.account = account.getText().toString().trim();
            depositAsyPost.name = name.getText().toString().trim();
            depositAsyPost.execute(context);
        }
    }

    /**
     * Toasts the hint of the first empty input and returns true, or returns false when all are
     * filled.
     */
    protected boolean isEmpty(EditText... inputs) {
        for (EditText input : inputs) {
            // Trimming makes a field of only spaces count as empty.
            if (input.getText().toString().trim().equals("")) {
                // Each input's hint doubles as its error message, so every checked input needs a
                // hint.
                UtilToast.show(input.getHint().toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the success screen, whose back returns to CommisionActivity, and closes this form.
     */
    protected void onDeposited(String target) {
        // The amount is read again from the price field, trimmed as it was when sent.
        startActivity(new Intent(context, DepositSuccessActivity.class)
                .putExtra("order_number", target)
                .putExtra("money", price.getText().toString().trim()));
        finish();
    }
}
