/*
 * Account-security menu with two rows bound as clickable views; each row opens its screen through
 * startVerifyActivity, one for changing the login password and one for changing the phone.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;

import com.lc.lyg.R;
import com.fenrilio.helper.bound.BoundView;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.accountsecurity_changephone)
    private View changePhone;
    @BoundView(isClick = true, value = R.id.accountsecurity_changeloginpsw)
    private View changeloginpsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_account_security);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("账户安全");
    }

    @Override
    public void onClick(View v) {
        // Only the two bound row ids are handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.accountsecurity_changeloginpsw:
                startVerifyActivity(ChangeLoginPswActivity.class);
                break;
            case R.id.accountsecurity_changephone:
                startVerifyActivity(ChangePhoneActivity.class);
                break;
        }
    }
}
