/*
 * StartActivity checks each permission against the application context and launches this activity
 * only when one is missing, parking the callback in a static field. onCreate requests the whole
 * array. The result handler takes and clears the callback, finishes the activity, and calls it
 * only if every result is granted.
 */
package com.fenrilio.helper.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenrilio.helper.app.AppApplication;

/**
 * Transparent screen that asks for runtime permissions. The callback runs only when all of them
 * are granted; right away when they already are.
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds one pending callback; a second StartActivity before the answer replaces the first.
     */
    private static PermissionsCallBack permissionsCallBack;

    public static void StartActivity(String[] permissions, PermissionsCallBack callBack) {
        Context context = AppApplication.INSTANCE;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsCallBack = callBack;
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not an activity.
                context.startActivity(new Intent(context, PermissionsActivity.class)
                        .putExtra("permissions", permissions).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        callBack.onSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionsCallBack callBack = permissionsCallBack;
        // Cleared before finishing so a later request does not reuse it.
        permissionsCallBack = null;
        finish();
        if (granted && callBack != null) {
            callBack.onSuccess();
        }
    }

    public interface PermissionsCallBack {
        void onSuccess();
    }
}
