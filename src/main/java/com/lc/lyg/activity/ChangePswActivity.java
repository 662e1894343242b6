/*
 * Walks the user through changing the payment password in three passes over the same six-digit
 * grid: verify the old password, enter a new one, then repeat it. Each finished entry reaches
 * onInputFinish, which branches on pswType. changePswFirst and affirmPayPsw clear the grid and
 * relabel the screen before each new pass. The verified old password and the first new entry are
 * kept in fields so that the final update request can send both.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lc.lyg.R;
import com.lc.lyg.conn.PayPswVertifaAsyGet;
import com.lc.lyg.conn.UpdatePayPswAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 修改支付密码
 */

public class ChangePswActivity extends BaseActivity implements GridPasswordView.OnPasswordChangedListener {

    /**
     * Step of the flow: 0 means the grid holds the old password, 1 the new password, 2 the
     * confirmation. Only the verification callback, changePswFirst and affirmPayPsw change it.
     */
    private int pswType = 0;
    private String newPsw = "";
    /**
     * Set only after the server accepts the password in step 0. It is later sent as pay_pass in
     * the update request.
     */
    private String oldPsw = "";
    @BoundView(R.id.changepsw_pswedittext)
    private GridPasswordView payPwdEditText;
    @BoundView(R.id.changepsw_titlename)
    private TextView titlename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_change_psw);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("修改支付密码");
        payPwdEditText.setOnPasswordChangedListener(this);
    }

    /**
     * 设置/重置 新支付密码
     */
    private void changePswFirst() {
        // Clears the grid so the next six digits start empty instead of showing the old password.
        payPwdEditText.clearPassword();
        pswType = 1;
        setTitleName("重置支付密码");
        titlename.setText("设置6位数字支付密码");
        payPwdEditText.setOnPasswordChangedListener(this);
    }


    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        // Every value of pswType from 0 to 2 has a case, so each completed six-digit entry moves
        // the flow forward or sends a request.
        switch (pswType) {
            //验证旧支付密码
            case 0:
                PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {

                    @Override
                    public void onSuccess(String toast, int type, Object o, PayPswVertifaAsyGet.Info info) throws Exception {
                        UtilToast.show(toast);
                        // Only code 200 moves on to entering a new password. Any other code clears
                        // the grid and leaves pswType at 0, so the user retries the old password.
                        if (info.code == 200) {
                            oldPsw = psw;
                            changePswFirst();
                        } else {
                            payPwdEditText.clearPassword();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        UtilToast.show("请检查您的网络连接");
                    }
                });
                payPswVertifaAsyGet.pay_pass = psw;
                payPswVertifaAsyGet.execute(this);
                break;
            //设置重置支付密码
            case 1:
                // Kept so the confirmation pass in case 2 can compare against it.
                newPsw = psw;
                affirmPayPsw();
                break;
            //确认支付密码
            case 2:
                // On a match, the update request sends the verified old password and the new one.
                // On a mismatch, the flow returns to step 1 and a new password must be entered
                // again.
                if (newPsw.equals(psw)) {
                    UpdatePayPswAsyPost updatePayPswAsyPost = new UpdatePayPswAsyPost(new AsyCallBack<UpdatePayPswAsyPost.Info>() {

                        @Override
                        public void onSuccess(String toast, int type, Object o, UpdatePayPswAsyPost.Info info) throws Exception {
                            UtilToast.show(toast);
                            if (info.code == 200) {
                                // The screen closes only when the update returns code 200.
                                // Otherwise the toast is shown and the grid keeps its state.
                                finish();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show("请检查您的网络连接");
                        }
                    });
                    updatePayPswAsyPost.pay_pass = oldPsw;
                    updatePayPswAsyPost.new_pass = psw;
                    updatePayPswAsyPost.execute(this);
                } else {
                    UtilToast.show("两次密码输入不同,请重新输入");
                    changePswFirst();
                }
                break;
        }
    }


    /**
     * 确认支付密码
     */
    private void affirmPayPsw() {
        payPwdEditText.clearPassword();
        // Sets the step the next entry is handled by, so the next onInputFinish goes to the
        // comparison in case 2.
        pswType = 2;
        setTitleName("确认支付密码");
        titlename.setText("再次输入确定");
        payPwdEditText.setOnPasswordChangedListener(this);
    }


}
