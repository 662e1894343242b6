/*
 * Binds a phone number and password to the account described by a WeChatLoginGet.Info passed in
 * the intent. The password field takes at most 16 letters or digits. The confirm tap copies the
 * Info fields and the typed credentials into the shared BoundPhoneAsyPost and sends it. On a 200
 * response the callback stores the username and uid, hides the keyboard, notifies the My and Car
 * fragments, and opens NavigationActivity.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.conn.BoundPhoneAsyPost;
import com.lc.lyg.conn.WeChatLoginGet;
import com.lc.lyg.fragment.CarFragment;
import com.lc.lyg.fragment.MyFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号绑定
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.boundphone_appusername)
    private AppUsername username;
    @BoundView(R.id.boundphone_apppassword)
    private AppPassword password;

    @BoundView(isClick = true, value = R.id.boundphone_sure)
    private TextView sure;

    /**
     * Null when the starting intent has no "info" extra; onClick then fills only tel and password.
     */
    private WeChatLoginGet.Info info;

    // ----------------------------------------------------------------------
    // override
    // ----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_boundphone);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("手机号绑定");
        info = (WeChatLoginGet.Info) getIntent().getSerializableExtra("info");

        // LengthFilter caps the field at 16 characters. The second filter rejects any inserted
        // chunk that is not entirely ASCII letters or digits: typing "a" passes, but pasting
        // "ab#1" inserts nothing. A deletion has an empty source, which also fails the regex and
        // returns "", the same result the deletion would give.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[0-9a-zA-Z]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                } else {
                    return source;
                }
            }
        }});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boundphone_sure:
                if (info != null) {
                    boundPhoneAsyPost.unionid = info.unionid;
                    boundPhoneAsyPost.headimgurl = info.headimgurl;
                    boundPhoneAsyPost.nickname = info.nickname;
                    boundPhoneAsyPost.sex = info.sex;
                }
                // If reading either field or execute throws, the request is not sent and nothing
                // is shown to the user.
                try {
                    boundPhoneAsyPost.tel = username.getTextString();
                    boundPhoneAsyPost.password = password.getTextString(null);
                    boundPhoneAsyPost.execute(this, true);
                } catch (Exception e) {

                }
                break;
        }
    }

    // ----------------------------------------------------------------------
    // conn
    // ----------------------------------------------------------------------
    private BoundPhoneAsyPost boundPhoneAsyPost = new BoundPhoneAsyPost(new AsyCallBack<BoundPhoneAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, BoundPhoneAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            // The server's toast is shown either way; only code 200 goes on to save and navigate.
            if (info.code == 200) {
                // tel is read back from the request object, so the saved username is the number
                // that was sent.
                BaseApplication.BasePreferences.saveUsername(boundPhoneAsyPost.tel);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // getSystemService may return null, so the keyboard is hidden only when a manager
                // is available.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                BaseApplication.BasePreferences.saveUid(info.user_id);
                // Each notification has its own try, so a missing or differently typed registered
                // callback skips only that step and not the ones after it.
                try {
                    Log.e("onSuccess: ","0000000000000"+info.user_id);
                    ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onLOginFinish(info.user_id);
                } catch (Exception e) {

                }
                try {
                    Log.e("onSuccess: ","111111111111111111");
                    ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(info.user_id);
                } catch (Exception e) {

                }
                try {
                    Log.e("onSuccess: ","2222222222222");
                    // The navigation screen is started first, and then its registered callback's
                    // onMy is invoked.
                    startVerifyActivity(NavigationActivity.class);
                    ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onMy();
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Every failure shows the same network-check message and ignores the server toast.
            UtilToast.show("请检查网络连接");
        }
    });
}
