/*
 * Verifies a phone number for password recovery in two steps. Tapping the get-code control sends
 * the entered phone with type "find" through MemberGetCodePost; a successful reply starts the
 * button's countdown and stores the returned code. Tapping next compares the typed code with that
 * stored code and, only on a match, opens ForgetPswActivity with type 1 and the code as extras.
 * The stored code is the only state shared by the two click paths.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lc.lyg.R;
import com.lc.lyg.conn.MemberGetCodePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class ForgetPswPhoneVerActivity extends BaseActivity implements View.OnClickListener
{
    @BoundView(R.id.forgetpswver_phone)
    private AppUsername username;
    @BoundView(isClick = true, value = R.id.forgetpswver_phone_get_verification)
    private AppGetVerification getVerification;
    @BoundView(R.id.forgetpswver_phone_verification)
    private AppVerification verification;
    @BoundView(isClick = true, value = R.id.forgetpswver_register)
    private View next;

    /**
     * Set from the last successful code request and overwritten by each later one, so only the
     * most recent code matches; null until a request succeeds.
     */
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_forget_psw_phone_ver);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState)
    {
        setTitleName("验证手机号");
    }

    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>()
    {
        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception
        {
            getVerification.startCountDown();
            verificationCode = info.code;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception
        {
            // Shows whatever message the request reports, on success or failure alike.
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.forgetpswver_phone_get_verification:
                try
                {
                    memberGetCodePost.phone = username.getTextString();
                    // "find" marks the code request as a password-recovery request rather than
                    // another purpose.
                    memberGetCodePost.type = "find";
                    memberGetCodePost.execute(this);
                } catch (Exception e)
                {
                }
                break;
            case R.id.forgetpswver_register:
                try
                {
                    final String ver = verification.getTextString();
                    // Calling equals on the typed text means a still-null stored code counts as a
                    // mismatch instead of throwing.
                    if (!ver.equals(verificationCode))
                    {
                        UtilToast.show("验证码错误");
                        return;
                    }
                    Intent intent = new Intent(this, ForgetPswActivity.class);
                    // Type 1 tells ForgetPswActivity it was reached through phone verification.
                    intent.putExtra("type", 1);
                    intent.putExtra("code", ver);
                    startActivity(intent);
                }catch (Exception e){}
                break;
        }
    }
}
