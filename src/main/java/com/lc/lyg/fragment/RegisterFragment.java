/*
 * Drives the registration screen: the phone, verification code, password and optional referral id
 * are read from bound views and sent through two request objects held as fields. Tapping the code
 * button fills and runs the code request with type "reg", and its success starts that button's
 * countdown. Tapping register fills and runs the registration request. On success the new user id
 * is saved and handed to several login callbacks before the hosting activity is finished. Both
 * requests show the toast text they receive in onEnd.
 */
package com.lc.lyg.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.conn.MemberGetCodePost;
import com.lc.lyg.conn.MemberRegisterPost;
import com.lc.lyg.view.VisibleView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppCheck;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends AppV4Fragment implements View.OnClickListener {
    @Override
    protected int layoutId() {
        return R.layout.fragment_register;
    }

    @BoundView(R.id.register_phone)
    private AppUsername username;

    /**
     * isClick marks this view and the register button for clicks; their ids are the two cases
     * handled in onClick.
     */
    @BoundView(isClick = true, value = R.id.register_get_verification)
    private AppGetVerification getVerification;

    @BoundView(R.id.register_verification)
    private AppVerification verification;

    @BoundView(R.id.register_visible)
    private VisibleView visible;

    @BoundView(R.id.register_password)
    private AppPassword password;

    @BoundView(R.id.register_recommend)
    private EditText recommendId;

    @BoundView(isClick = true, value = R.id.register_register)
    private View register;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toggle is inverted: checking the box turns password masking off, and unchecking it
        // masks the text again.
        visible.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isChecked) {
                password.isPassword(!isChecked);

            }
        });

        // Two filters run on every edit. The length filter caps the text at 16 characters. The
        // second rejects a whole inserted chunk unless every character in it is a letter or digit,
        // so pasting "ab-1" inserts nothing rather than "ab1".
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // only letters and digits are accepted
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
        switch (v.getId()) {
            case R.id.register_get_verification:
                // The same request object is reused for every tap, so its fields are overwritten
                // before each execute. Any exception is swallowed and no message is shown.
                try {
                    memberGetCodePost.phone = username.getTextString();
                    memberGetCodePost.type = "reg";
                    memberGetCodePost.execute(getContext());
                } catch (Exception e) {
                }
                break;
            case R.id.register_register:
                try {
                    memberRegisterPost.username = username.getTextString();
                    memberRegisterPost.code = verification.getTextString();
                    memberRegisterPost.password = password.getTextString(null);
                    // Only the referral id is trimmed; the other fields are passed exactly as
                    // their views return them.
                    memberRegisterPost.referrals_id = recommendId.getText().toString().trim();
                    memberRegisterPost.execute(getActivity());
                } catch (Exception e) {

                }
                break;
        }
    }

    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {

        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            getVerification.startCountDown();
        }


        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private MemberRegisterPost memberRegisterPost = new MemberRegisterPost(new AsyCallBack<MemberRegisterPost.Info>() {

        @Override
        public void onSuccess(String toast, int type, MemberRegisterPost.Info info) throws Exception {

            // Each follow-up step has its own try block, so a failure while saving or in one
            // callback does not stop the later callbacks or the finish call. The saved username is
            // the value copied into the request in onClick.
            try {
                BaseApplication.BasePreferences.saveUsername(memberRegisterPost.username);
                BaseApplication.BasePreferences.saveUid(info.user_id);
                LoginRegisterActivity.LoginCallBack.login(info.user_id);
            } catch (Exception e) {
            }

            try {
                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onLOginFinish(info.user_id);
            } catch (Exception e) {
            }

            try {
                ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(info.user_id);
            } catch (Exception e) {
            }
            // Runs even if every callback above failed, and closes the activity that hosts this
            // fragment.
            getActivity().finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
