/*
 * Drives the login screen, offering account-and-password login through MemberLoginPost and WeChat
 * login through ShareSDK authorization followed by WeChatLoginGet. Both routes end in
 * login(user_id). That method stores the uid, notifies the profile and cart screens through their
 * registered callbacks and closes the hosting activity. When LoginRegisterActivity.code holds
 * something other than "0", it also opens NavigationActivity. The WeChat route shows the Http
 * progress dialog on tap and relies on handleMessage, reached through UIHandler with what codes 1
 * to 3, to report the authorization outcome and dismiss that dialog.
 */
package com.lc.lyg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.BoundPhoneActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.RetrievePasswordActivity;
import com.lc.lyg.conn.MemberLoginPost;
import com.lc.lyg.conn.WeChatLoginGet;
import com.lc.lyg.view.VisibleView;
import com.mob.tools.utils.UIHandler;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppCheck;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends AppV4Fragment implements View.OnClickListener, Handler.Callback {

    @BoundView(R.id.login_username)
    private AppUsername username;
    @BoundView(R.id.login_password)
    private AppPassword password;
    /**
     * Toggle that switches the password field between masked and plain text; its listener is
     * attached in onActivityCreated.
     */
    @BoundView(R.id.login_visible)
    private VisibleView visible;

    /**
     * Each field bound with isClick has a matching case in onClick.
     */
    @BoundView(isClick = true, value = R.id.login_login)
    private View login;
    @BoundView(isClick = true, value = R.id.login_retrieve_password)
    private View retrievePassword;
    @BoundView(isClick = true, value = R.id.login_retrieve_wx)
    private View wx;

    /**
     * Account login request whose username and password are filled in onClick right before
     * execute. On success the username that was sent is saved, so onActivityCreated can prefill it
     * next time, and then login finishes the session.
     */
    private MemberLoginPost memberLoginPost = new MemberLoginPost(new AsyCallBack<MemberLoginPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberLoginPost.Info info) throws Exception {

            BaseApplication.BasePreferences.saveUsername(memberLoginPost.username);
            login(info.user_id);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Finishes a login for both the password and the WeChat route. It hides the keyboard, persists
     * the uid and pushes the uid to the profile and cart screens. It then closes the hosting
     * activity and finally reports the uid through LoginRegisterActivity.LoginCallBack.
     */
    public void login(String user_id) {
        Log.e("login: ", "怎么回事33333333333" + LoginRegisterActivity.code);
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        BaseApplication.BasePreferences.saveUid(user_id);
        // Each callback lookup and call is wrapped on its own, so an exception from one is
        // discarded and the remaining steps still run. This covers, for example, a lookup that
        // yields no usable callback.
        try {
            ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onLOginFinish(user_id);
        } catch (Exception e) {
        }
        try {
            ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(user_id);
        } catch (Exception e) {
        }
        // A non-null code other than "0" finishes this activity, opens NavigationActivity and
        // invokes its onMy callback. A null or "0" code only finishes the activity.
        if (LoginRegisterActivity.code != null && !LoginRegisterActivity.code.equals("0")) {//需要跳转
            try {
                getActivity().finish();
                startVerifyActivity(NavigationActivity.class);
                ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onMy();
            } catch (Exception e) {
            }
        } else {
            getActivity().finish();
        }
        // Runs on both branches, after the activity has already been asked to finish.
        LoginRegisterActivity.LoginCallBack.login(user_id);
    }

    /**
     * Exchanges the WeChat openid and token for an app account. Response code 200 completes the
     * login with the returned user_id. Any other code opens BoundPhoneActivity with the returned
     * info under the "info" extra.
     */
    private WeChatLoginGet weChatLoginGet = new WeChatLoginGet(new AsyCallBack<WeChatLoginGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object data, WeChatLoginGet.Info info) throws Exception {
            if (info.code == 200) {//成功
                login(info.user_id);
            } else {
                startActivity(new Intent(getContext(), BoundPhoneActivity.class).putExtra("info", info));
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查您的网络连接");
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prefills the username saved by the last successful password login.
        username.setText(BaseApplication.BasePreferences.readUsername());

        visible.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isChecked) {
                // Checked means visible, so a checked box calls isPassword(false) and the text is
                // shown plainly.
                password.isPassword(!isChecked);
            }
        });

        // Filters run in order: LengthFilter caps the field at 16 characters, then the regex
        // filter checks what LengthFilter let through.
        password
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Each inserted chunk must consist entirely of ASCII letters or digits,
                        // otherwise the whole chunk is dropped. Typing "a" passes, while pasting
                        // "ab!" inserts nothing at all rather than "ab". A deletion has an empty
                        // source, fails the match and returns "", so the deletion still goes
                        // through.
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
            case R.id.login_login:
                try {

                    // Copies the current inputs into the request just before sending; this
                    // username is what onSuccess later saves.
                    memberLoginPost.username = username.getTextString();
                    memberLoginPost.password = password.getTextString(null);

                    // Any exception from reading the fields or starting the request is discarded,
                    // leaving the screen as it was.
                    memberLoginPost.execute(getActivity(), true);

                } catch (Exception e) {
                }
                break;
            case R.id.login_retrieve_password://找回密码

                startVerifyActivity(RetrievePasswordActivity.class);

                break;
            case R.id.login_retrieve_wx://微信登录
                // Shows the progress dialog; handleMessage dismisses it once authorization errors,
                // completes or is cancelled.
                Http.getInstance().show(getActivity());
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // A still-valid earlier authorization is removed, so each tap goes through WeChat
                // authorization again and yields a fresh token.
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Each outcome is posted through UIHandler to handleMessage with a what
                        // code: 1 for error, 2 for complete, 3 for cancel.
                        Message message = new Message();
                        message.what = 1;
                        UIHandler.sendMessage(message, LoginFragment.this);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> object) {
                        // On the UI thread, the openid and token are read from the platform's
                        // stored data after authorization and then sent through WeChatLoginGet.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2;
                                UIHandler.sendMessage(message, LoginFragment.this);
                                weChatLoginGet.openid = platform.getDb().getUserId();
                                weChatLoginGet.token = platform.getDb().getToken();
                                weChatLoginGet.execute(getContext());
                            }
                        });

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message message = new Message();
                        message.what = 3;
                        UIHandler.sendMessage(message, LoginFragment.this);
                    }
                });
                // Starts authorization and the user-info fetch; the listener set above receives
                // the outcome.
                platform.showUser(null);

                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                UtilToast.show("授权失败");
                break;
            case 3:
                UtilToast.show("取消授权");
                break;
            case 2:
                UtilToast.show("授权成功");
                break;
        }
        Http.getInstance().dismiss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard attached to the username field when the view is torn down; any
        // exception is discarded.
        try {
            UtilKeyBoard.closeKeybord(username);
        } catch (Exception e) {
        }
    }
}
