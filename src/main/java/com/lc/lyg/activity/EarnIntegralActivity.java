/*
 * Shows whether the user has signed in and lets them sign in for points. The status request starts
 * in onCreate: status 0 shows the sign-in button with the points it earns, and any other status
 * shows the signed-in label. Tapping the button sends a new sign-up request; a result of "200"
 * switches to the signed-in label and calls the integral-change callback registered for
 * IntegraActivity so that screen can update.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.MemberSignIndexGet;
import com.lc.lyg.conn.SignUpGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class EarnIntegralActivity extends BaseActivity implements View.OnClickListener{
    //未签到
    @BoundView(value = R.id.earnintegral_nosign, isClick = true)
    private ViewGroup nosign;
    //已签到
    @BoundView(R.id.earnintegral_yessign)
    private TextView yessign;
    @BoundView(R.id.earnintegral_sign_integral)
    private TextView sign_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_earn_integral);
        // Sent right after setContentViewAsy; its callback writes to the bound views.
        memberSignIndexGet.execute(this);

    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("赚取积分");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.earnintegral_nosign:
                //签到
                SignUpGet signUpGet = new SignUpGet(new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, String t) throws Exception {
                        UtilToast.show(toast);
                        // The result string decides success, not the toast; any value other than
                        // "200" leaves both views as they were.
                        if (t.equals("200")) {
                            nosign.setVisibility(View.GONE);
                            yessign.setVisibility(View.VISIBLE);
                            // The cast needs the callback registered for IntegraActivity to
                            // implement IntergalChangeCallBack.
                            IntegraActivity.IntergalChangeCallBack callBakc = (IntegraActivity.IntergalChangeCallBack) getAppCallBack(IntegraActivity.class);
                            callBakc.integralCallBack();
                        } else {
                            UtilToast.show(toast);
                        }
                    }
                });
                signUpGet.execute(this);
                break;
        }
    }
    private MemberSignIndexGet memberSignIndexGet = new MemberSignIndexGet(new AsyCallBack<MemberSignIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberSignIndexGet.Info info) throws Exception {
            if (info.status == 0) {//未签到
                nosign.setVisibility(View.VISIBLE);
                yessign.setVisibility(View.GONE);
                // The points to earn get a plus sign, so 10 is shown as "+10".
                sign_number.setText("+" + info.sign_integral);
            } else {//已签到
                nosign.setVisibility(View.GONE);
                yessign.setVisibility(View.VISIBLE);
            }
        }
    });
}
