/*
 * Sets or resets a six-digit payment password in two passes on one grid input. The first entry is
 * stored and the grid cleared, then the screen switches to confirm mode. The second entry must
 * match, otherwise the flow restarts from the first pass. A matching password is posted together
 * with the intent's "code" extra. On code 200 the wallet callback is notified if one can be
 * obtained, the screen closes, the keyboard is hidden and the wallet screen is started; any other
 * code restarts the flow. The "type" extra only changes the title text.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;
import com.lc.lyg.R;
import com.lc.lyg.conn.PayPswCreateAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;

/**
 * 忘记密码
 */
public class ForgetPswActivity extends BaseActivity implements GridPasswordView.OnPasswordChangedListener {

    @BoundView(R.id.reset_pswedittext)
    private GridPasswordView payPwdEditText;
    @BoundView(R.id.reset_titlename)
    private TextView titlename;

    /**
     * 0 while capturing the first entry, 1 while confirming.
     */
    private int pswType = 0;
    /**
     * Holds the first entry until the confirmation pass compares against it.
     */
    private String firstPsw = "";
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_forget_psw);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0); // type 1:重置支付密码 其他:设置支付密码
        setPaypswFirst();
    }

    private void setPaypswFirst() {
        // Clearing the grid makes each restart begin empty, including after a mismatch or a
        // rejected post.
        payPwdEditText.clearPassword();
        pswType = 0;
        setTitleName(type == 1 ? "重置支付密码" : "设置支付密码");
        titlename.setText("设置6位数字支付密码");
        payPwdEditText.setOnPasswordChangedListener(this);
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        // Runs once all digits are filled, routed by the current pass.
        switch (pswType) {
            case 0: // 输入密码
                firstPsw = psw;
                payPwdEditText.clearPassword();
                affirmPayPsw();
                break;
            case 1: // 确认密码
                if (psw.equals(firstPsw)) {
                    // A new request is built for each confirmed attempt.
                    PayPswCreateAsyPost payPswCreateAsyPost = new PayPswCreateAsyPost(new AsyCallBack<PayPswCreateAsyPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, PayPswCreateAsyPost.Info info) throws Exception {
                            UtilToast.show(toast);
                            if (info.code == 200) {
                                try {
                                    // Wrapped in try so that a missing or wrong-typed wallet
                                    // callback is ignored and the success path still continues.
                                    MyWalletActivity.onBalanceCallback callBakc = (MyWalletActivity.onBalanceCallback) getAppCallBack(MyWalletActivity.class);
                                    callBakc.onBalance();
                                } catch (Exception ignored) {
                                }
                                ForgetPswActivity.this.finish();
                                // The grid's first child is cast to its edit text so the keyboard
                                // can be closed.
                                UtilKeyBoard.closeKeybord((ImeDelBugFixedEditText) payPwdEditText.getChildAt(0));
                                ForgetPswActivity.this.startVerifyActivity(MyWalletActivity.class);
                            } else {
                                // A non-200 response sends the user back to the first pass.
                                setPaypswFirst();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show("请检查您的网络连接");
                        }
                    });
                    payPswCreateAsyPost.pay_pass = psw;
                    payPswCreateAsyPost.code = getIntent().getStringExtra("code");
                    payPswCreateAsyPost.execute(this);
                } else {
                    UtilToast.show("两次密码输入不相同,请重新输入");
                    // On mismatch the first entry is discarded in effect, since the next first
                    // pass overwrites firstPsw.
                    setPaypswFirst();
                }
                break;
        }
    }

    private void affirmPayPsw() {
        // Switches to confirm mode; the grid was already cleared by the caller.
        pswType = 1;
        setTitleName("确认支付密码");
        titlename.setText("再次输入确认");
        payPwdEditText.setOnPasswordChangedListener(this);
    }
}
