/*
 * Splash screen that waits for the application to finish initialising, then after a three-second
 * delay opens NavigationActivity if the guide flag is set, or GuideActivity otherwise, and
 * finishes. onStart and onStop cancel and restart the delayed message, so navigation happens only
 * while the screen is visible.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.fenrilio.helper.app.AppApplication;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_welcome);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        BaseApplication.INSTANCE.setInitSuccessCallBack(new AppApplication.OnInitSuccessCallBack() {
            @Override
            public void onInitSuccess() {
                // The handler exists only after initialisation succeeds; until then onStart and
                // onStop do nothing.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        startVerifyActivity(BaseApplication.BasePreferences.readIsGuide() ? NavigationActivity.class : GuideActivity.class);
                        finish();
                    }
                };
                // Message code 0 is the one onStart and onStop remove.
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHandler != null) {
            mHandler.removeMessages(0);
            // On returning to the screen the full 3000 ms delay starts again rather than resuming
            // the time that was left.
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }
}
