/*
 * The final step of password recovery. It takes a new password twice and posts it, together with
 * the username and code carried in the intent extras, through MemberRetrieveAsyPost. Both fields
 * are limited by input filters to 16 ASCII letters or digits. On success it closes itself and also
 * RetrievePasswordActivity, so back navigation skips the recovery steps.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.conn.MemberRetrieveAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppPassword;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.reset_password_password)
    private AppPassword password;
    @BoundView(R.id.reset_password_repassword)
    private AppPassword rePassword;

    private MemberRetrieveAsyPost memberRetrieveAsyPost = new MemberRetrieveAsyPost(new AsyCallBack<MemberRetrieveAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberRetrieveAsyPost.Info info) throws Exception {
            finish();
            // RetrievePasswordActivity is also finished through the application's activity list,
            // so the user does not land back on the code-entry step.
            BaseApplication.INSTANCE.finishActivity(RetrievePasswordActivity.class);

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // The server message is shown from onEnd rather than onSuccess.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_reset_password);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setEditText(password);
        setTitleName("重置密码");
        // LengthFilter stops input beyond 16 characters. The second filter tests the whole
        // inserted chunk, so pasting "ab#1" inserts nothing at all rather than "ab1". On deletion
        // the source is empty, the match fails and "" is returned, which is the same empty
        // replacement, so deleting still works.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[0-9a-zA-Z]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return source;
            }
        }});
        // The confirmation field gets identical rules so that both entries can match character for
        // character.
        rePassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[0-9a-zA-Z]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return source;
            }
        }});
    }

    @Override
    public void onClick(View v) {

        // If reading or comparing the two fields throws, execute is never reached and no request
        // is sent.
        try {
            // username and code are the extras that RetrievePasswordActivity puts on its intent
            // after the local code check.
            memberRetrieveAsyPost.username = getIntent().getStringExtra("username");
            memberRetrieveAsyPost.code = getIntent().getStringExtra("code");
            memberRetrieveAsyPost.password = password.getTextString(rePassword);
            memberRetrieveAsyPost.execute(this);
        } catch (Exception e) {

        }

    }
}
