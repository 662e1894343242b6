/*
 * Registers each created screen in the application's activity stack and removes it on destroy.
 * Both steps are skipped while AppApplication.INSTANCE is still null, and the screen then stays
 * out of the stack.
 */
package com.fenrilio.helper.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenrilio.helper.app.AppApplication;

/** Plain-Activity base that takes part in the application's activity stack. */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppApplication.INSTANCE != null) {
            AppApplication.INSTANCE.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppApplication.INSTANCE != null) {
            AppApplication.INSTANCE.removeActivity(this);
        }
    }
}
