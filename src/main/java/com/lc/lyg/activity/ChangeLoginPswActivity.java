/*
 * Lets a user change the login password. The OK click checks the three fields in a fixed order,
 * stops at the first problem and shows a toast for it. Only then does it build an
 * UpdateLoginPswPost carrying the old and new passwords and send it. When the server answers with
 * code 200, the saved username and uid are cleared to empty strings and LoginRegisterActivity is
 * started with "code" set to "1".
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.conn.UpdateLoginPswPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ChangeLoginPswActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.changeloginpsw_oldpsw)
    private EditText oldpsw;
    @BoundView(R.id.changeloginpsw_newpsw)
    private EditText newpsw;
    @BoundView(R.id.changeloginpsw_affirmpsw)
    private EditText affirmpsw;
    @BoundView(isClick = true, value = R.id.changeloginpsw_ok)
    private View ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_change_login_psw);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("修改登录密码");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeloginpsw_ok:
                // Each check trims the text first, so "  abc  " counts as three characters and
                // fails the at-least-6 check.
                if (TextUtils.isEmpty(oldpsw.getText().toString().trim())) {
                    UtilToast.show("请输入原密码");
                    return;
                } else if (oldpsw.getText().toString().trim().length() < 6) {
                    UtilToast.show("请输入6-16位原密码");
                    return;
                } else if (TextUtils.isEmpty(newpsw.getText().toString().trim())) {
                    UtilToast.show("请输入新密码");
                    return;
                } else if (newpsw.getText().toString().trim().length() < 6) {
                    UtilToast.show("请输入6-16位新密码");
                    return;
                }  else if (TextUtils.isEmpty(affirmpsw.getText().toString().trim())) {
                    UtilToast.show("请输入确认密码");
                    return;
                }  else if (affirmpsw.getText().toString().trim().length() < 6) {
                    UtilToast.show("请输入6-16位确认密码");
                    return;
                }  else if (!affirmpsw.getText().toString().trim().equals(newpsw.getText().toString().trim())) {
                    UtilToast.show("新密码与确认密码不一致");
                    return;
                } else {
                    // A fresh request object is built on every valid click, so each attempt
                    // carries its own callback.
                    UpdateLoginPswPost updateLoginPswPost = new UpdateLoginPswPost(new AsyCallBack<UpdateLoginPswPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, UpdateLoginPswPost.Info info) throws Exception {
                            // The server's message is shown for any code, but the stored login is
                            // only cleared when code is 200.
                            UtilToast.show(toast);
                            if (info.code == 200) {
                                // Clearing the stored name and uid means the user must sign in
                                // again with the new password.
                                BaseApplication.BasePreferences.saveUsername("");
                                BaseApplication.BasePreferences.saveUid("");
                                startActivity(new Intent(ChangeLoginPswActivity.this, LoginRegisterActivity.class).putExtra("code", "1"));
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            // Any failure is reported as a network problem; the server's toast
                            // text is not shown.
                            UtilToast.show("请检查您的网络连接");
                        }
                    });
                    // Only the old and new passwords are sent; the confirmation is checked
                    // locally.
                    updateLoginPswPost.password = oldpsw.getText().toString().trim();
                    updateLoginPswPost.new_pass = newpsw.getText().toString().trim();
                    updateLoginPswPost.execute(this);
                }

            default:
                break;
        }
    }

}
