/*
 * Hosts a pager with the login and register fragments and keeps each tab's indicator in step with
 * the visible page. The static CheckLoginStartActivity methods run the caller's callback at once
 * when a uid is stored. Otherwise they park the callback in a static field and open this screen.
 * The static code decides what back does: null or "0" just finishes, and any other value also
 * tells the navigation screen to go home and asks the application to retain NavigationActivity.
 * The parked callback is cleared only when this activity really finishes.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.fragment.LoginFragment;
import com.lc.lyg.fragment.RegisterFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.fragment.navigation.OnNavigationChangeCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Shared across instances; onAsyLayoutInit overwrites it with the intent extra, so it becomes
     * null when the screen is opened without a "code" extra.
     */
    public static String code = "0";


    @BoundView(isClick = true, value = R.id.login_register_login)
    private ViewGroup login;
    @BoundView(isClick = true, value = R.id.login_register_register)
    private ViewGroup register;

    private NavigationManager navigationManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_login_register);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        try {
            // getStringExtra returns null for a missing extra, replacing the default "0";
            // onBackPressed treats null and "0" the same way.
            code = getIntent().getStringExtra("code");
        }catch (Exception e){}


        navigationManager = NavigationManagerFactory.createV4Pager(this, (ViewPager) findViewById(R.id.login_register_view_pager));
        // Registered before any fragment is added or shown, so every page change, including the
        // first, updates the tabs.
        navigationManager.setOnNavigationChangeCallBack(new OnNavigationChangeCallBack() {
            @Override
            public void onNavigationChange(Object from, int to) {
                // Both indicators are cleared, then only the one for the new page is turned on;
                // index 0 is login and 1 is register, matching the order given to addFragment
                // below, and any other index leaves both off.
                setTab(login, false);
                setTab(register, false);
                switch (to) {
                    case 0:
                        setTab(login, true);
                        break;
                    case 1:
                        setTab(register, true);
                        break;
                }
            }

            public void setTab(ViewGroup viewGroup, boolean isflag) {
                // The second child of each tab layout is the indicator; INVISIBLE keeps its space,
                // so the tab keeps its size.
                viewGroup.getChildAt(1).setVisibility(isflag ? View.VISIBLE : View.INVISIBLE);
            }
        });
        navigationManager.addFragment(LoginFragment.class, RegisterFragment.class);
        // When restoring from saved state shows no page, the login page is shown instead.
        if (!navigationManager.show(savedInstanceState)) {
            navigationManager.show(LoginFragment.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_login:
                navigationManager.show(LoginFragment.class);
                break;
            case R.id.login_register_register:
                navigationManager.show(RegisterFragment.class);
                break;
        }
    }

    //-----------------------------------------------------------登录，回调到调用该方法的类----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only on a real finish, so a pending callback survives a destroy that recreates
        // the activity.
        if (isFinishing()) LoginCallBack = null;
    }

    /**
     * Holds at most one pending callback; a later CheckLoginStartActivity call with no stored uid
     * replaces it.
     */
    public static LoginCallBack LoginCallBack;

    /**
     * Returns true and calls login with the stored uid right away when logged in; an empty uid
     * means logged out, so it stores the callback, starts this screen and returns false.
     */
    public static boolean CheckLoginStartActivity(Context context, LoginCallBack loginCallBack) {
        if (BaseApplication.BasePreferences.readUid().equals("")) {
            LoginCallBack = loginCallBack;
            context.startActivity(new Intent(context, LoginRegisterActivity.class));
            return false;
        } else {
            loginCallBack.login(BaseApplication.BasePreferences.readUid());
            return true;
        }
    }

    /**
     * Same as above, but also sets code both as the intent extra and in the static field, so back
     * navigation uses this value.
     */
    public static boolean CheckLoginStartActivity(Context context, LoginCallBack loginCallBack,String code) {
        if (BaseApplication.BasePreferences.readUid().equals("")) {
            LoginCallBack = loginCallBack;
            context.startActivity(new Intent(context, LoginRegisterActivity.class).putExtra("code", code));
            LoginRegisterActivity.code = code;
            return false;
        } else {
            loginCallBack.login(BaseApplication.BasePreferences.readUid());
            return true;
        }
    }

    //回调
    public interface LoginCallBack {
        public void login(String uid);
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Log.e("onBackPressed: ","111111111");
        try {
            UtilKeyBoard.closeKeybord(((EditText) findViewById(R.id.login_username)));
        }catch (Exception e){}
        try {
            // Null or "0" only finishes; any other code asks the navigation screen to go home
            // before retaining NavigationActivity, with failures swallowed so back still proceeds.
            if (code == null) {
                finish();
            } else if (code.equals("0")) {
                finish();
            } else {
                try {
                    ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onHome();
                } catch (Exception e) {
                }
                BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
            }
        }catch (Exception e){
        }

        // Runs in every branch, after any finish.
        super.onBackPressed();
    }
}
