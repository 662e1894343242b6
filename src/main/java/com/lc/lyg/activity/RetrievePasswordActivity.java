/*
 * The first step of password recovery. It asks the server for a verification code for the entered
 * phone using type "find", and on success keeps the returned Info and starts the button's
 * countdown. The Next button compares the typed code with currentInfo.code on the device, then
 * opens ResetPasswordActivity with the phone and code as extras. currentInfo is state shared
 * between the two clicks: it is cleared before each request, set on success, and required by Next.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lc.lyg.R;
import com.lc.lyg.conn.MemberGetCodePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.retrieve_password_username)
    private AppUsername username;
    @BoundView(isClick = true, value = R.id.retrieve_password_get_verification)
    private AppGetVerification getVerification;
    @BoundView(R.id.retrieve_password_verification)
    private AppVerification verification;
    @BoundView(isClick = true, value = R.id.retrieve_password_next)
    private View next;

    /**
     * A null value means no code has arrived since the last request was started.
     */
    private MemberGetCodePost.Info currentInfo;

    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            currentInfo = info;
            // The countdown starts only after a successful request, so a failed request leaves the
            // button usable right away.
            getVerification.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_retrieve_password);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setEditText(username);
        setTitleName("找回密码");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.retrieve_password_get_verification:
                try {
                    memberGetCodePost.phone = username.getTextString();
                    memberGetCodePost.type = "find";
                    // Clearing before execute means a code fetched earlier, perhaps for another
                    // phone, cannot pass the check while a new request is pending or after it
                    // fails.
                    currentInfo = null;
                    memberGetCodePost.execute(this);
                    // This break ends the case on the normal path. The one after the catch is
                    // reached only when something before it throws.
                    break;
                } catch (Exception e) {

                }
                break;
            case R.id.retrieve_password_next:
                try {

                    // The field must still equal the phone the code was requested for. For
                    // example, request a code for one number, edit the field to another, and Next
                    // asks for a new code.
                    if (!username.getTextString().equals(memberGetCodePost.phone) || TextUtils.isEmpty(memberGetCodePost.type) || currentInfo == null) {
                        UtilToast.show("请先获取验证码");
                        break;
                    }

                    String code = verification.getTextString();
                    if (currentInfo.code.equals(code)) {
                        // The phone passed on is the requested one, which the check above has
                        // already matched to the field.
                        startActivity(new Intent(context, ResetPasswordActivity.class)
                                .putExtra("username", memberGetCodePost.phone).putExtra("code", code));
                    } else {
                        UtilToast.show("验证码错误");
                    }

                } catch (Exception e) {


                }
                break;
        }

    }
}
