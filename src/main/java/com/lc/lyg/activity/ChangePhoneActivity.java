/*
 * Moves the account to a new phone number after both the current and the new number have been
 * verified by SMS. The current number comes from saved preferences and is made read-only. One
 * shared MemberGetCodePost sends code requests for either number, and the integer passed to
 * execute is returned as type in onSuccess. That value decides whether the reply is stored as
 * currentInfo or newPhoneInfo and which countdown starts. The OK click compares the typed codes
 * against those stored replies before sending UpdatePhoneAsyPost; a 200 reply saves the new number
 * as the username and closes the screen.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.conn.MemberGetCodePost;
import com.lc.lyg.conn.UpdatePhoneAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.changephone_phone)
    private AppUsername phone;
    @BoundView(R.id.changephone_verification)
    private AppVerification verification;
    @BoundView(R.id.changephone_newphone)
    private AppUsername newPhone;
    @BoundView(R.id.changephone_newverification)
    private AppVerification newVerification;
    @BoundView(isClick = true, value = R.id.changephone_get_verification)
    private AppGetVerification getVerification;
    @BoundView(isClick = true, value = R.id.changephone_get_newverification)
    private AppGetVerification getNewVerification;
    @BoundView(isClick = true, value = R.id.changephone_ok)
    private View ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_change_phone);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("修改绑定手机");
        phone.setText(BaseApplication.BasePreferences.readUsername());
        // A null key listener makes the field read-only, so the code is always requested for the
        // saved number.
        phone.setKeyListener(null);
    }

    /**
     * Both are null until the matching code request succeeds; the OK click reports a wrong code
     * while they are null.
     */
    private MemberGetCodePost.Info currentInfo, newPhoneInfo;
    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {

        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            // 0 is passed by the current-number button and 1 by the new-number button, so type
            // tells which reply arrived.
            if (type == 0) {
                currentInfo = info;
                getVerification.startCountDown();
            } else {
                newPhoneInfo = info;
                getNewVerification.startCountDown();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    UpdatePhoneAsyPost updatePhoneAsyPost = new UpdatePhoneAsyPost(new AsyCallBack<UpdatePhoneAsyPost.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, UpdatePhoneAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            if (info.code == 200) {
                // new_phone is read from the request object set in the OK click, so this reply
                // belongs to that request.
                BaseApplication.BasePreferences.saveUsername(updatePhoneAsyPost.new_phone);
                finish();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changephone_get_verification:
                try {
                    memberGetCodePost.phone = phone.getTextString();
                    // The "find" and "reg" values differ between the two numbers; they are sent as
                    // the request's type field.
                    memberGetCodePost.type = "find";
                    // Any exception while reading the field or starting the request is ignored, so
                    // no code is sent and no countdown starts.
                    memberGetCodePost.execute(this, 0);
                } catch (Exception e) {
                }
                break;
            case R.id.changephone_get_newverification:
                try {
                    memberGetCodePost.phone = newPhone.getTextString();
                    memberGetCodePost.type = "reg";
                    memberGetCodePost.execute(this, 1);
                } catch (Exception e) {
                }
                break;

            case R.id.changephone_ok:
                try {
                    String Phone = phone.getTextString();
                    String code = verification.getTextString();
                    String NewPhone = newPhone.getTextString();
                    String NewCode = newVerification.getTextString();
                    // Rejects moving to the same number before any code is checked.
                    if (Phone.equals(NewPhone)) {
                        UtilToast.show("新旧绑定的手机号不能相同");
                        return;
                    } else if (currentInfo != null && currentInfo.code.equals(code)) {
                        if (newPhoneInfo != null && newPhoneInfo.code.equals(newVerification.getTextString())) {
                            updatePhoneAsyPost.phone = Phone;
                            updatePhoneAsyPost.code = code;
                            updatePhoneAsyPost.new_phone = NewPhone;
                            updatePhoneAsyPost.new_code = NewCode;
                            // Both numbers and both codes are sent, so the server receives the
                            // same pair that passed the local check.
                            updatePhoneAsyPost.execute(this);
                        } else {
                            UtilToast.show("新绑定手机号验证码错误");
                            return;
                        }
                    } else {
                        UtilToast.show("已绑定手机号验证码错误");
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;

            default:
                break;
        }
    }

}
