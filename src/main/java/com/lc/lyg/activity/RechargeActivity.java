package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.action.ALiPayAction;
import com.lc.lyg.conn.Conn;
import com.lc.lyg.conn.RechargeAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

/**
 * Wallet recharge: the amount is paid with Alipay or WeChat against a recharge number from the
 * server. A WeChat result is handled by WXPayEntryActivity while this screen is on top.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.recharge_balance)
    private TextView balance;
    @BoundView(R.id.recharge_money)
    private EditText money;
    @BoundView(value = R.id.recharge_submit, isClick = true)
    private View submit;

    /**
     * The amount in yuan with two decimals, set before the pay type is chosen.
     */
    private String amount;

    /**
     * The execute type is the chosen PayTypeActivity code.
     */
    private RechargeAsyPost rechargeAsyPost = new RechargeAsyPost(new AsyCallBack<RechargeAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, final RechargeAsyPost.Info info) throws Exception {
            if (info.code != 200) {
                UtilToast.show(toast);
            } else if (type == PayTypeActivity.PAY_ZFB) {
                new ALiPayAction(RechargeActivity.this, Conn.SERVICE + Conn.INLET_MEMBER_ALIPAY) {
                    @Override
                    protected void onSuccess() {
                        startActivity(new Intent(context, RechargeSuccessActivity.class)
                                .putExtra("order_number", info.data)
                                .putExtra("money", amount));
                        finish();
                    }

                    @Override
                    protected void onEnd() {
                        UtilToast.show("支付失败");
                    }
                }.pay("示例商城充值", BaseApplication.BasePreferences.readUid(), info.data, amount);
            } else {
                // WeChat takes whole cents.
                BaseApplication.WXPayAction.pay("示例商城充值", "recharge|" + BaseApplication.BasePreferences.readUid(),
                        info.data, Math.round(Float.valueOf(amount) * 100) + "");
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recharge);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("充值");
        balance.setText(getIntent().getStringExtra("balance"));
    }

    @Override
    public void onClick(View v) {
        // The input only takes digits and one ".", so "0" in front always parses.
        float value = Float.valueOf("0" + money.getText().toString().trim());
        if (value <= 0) {
            UtilToast.show(money.getHint().toString());
            return;
        }
        amount = UtilFormat.getInstance().formatPrice(value);
        PayTypeActivity.StartActivity(this, false, false, 0, new PayTypeActivity.PayTypeCallBack() {
            @Override
            public void onPayType(int payType) {
                rechargeAsyPost.execute(context, payType);
            }
        });
    }
}
