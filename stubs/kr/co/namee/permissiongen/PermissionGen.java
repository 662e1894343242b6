// Stand-in for PermissionGen (kr.co.namee:permissiongen): runtime permission request that runs the activity's @PermissionSuccess method when granted.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            for (String p : permissions)
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        if (denied.isEmpty()) success(activity, requestCode);
        else activity.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    public static void needPermission(Activity activity, int requestCode, String permission) {
        with(activity).addRequestCode(requestCode).permissions(permission).request();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Any refused permission ends the call here and nothing more runs. The real PermissionGen
        // instead runs the activity's @PermissionFail method for that request code, and this stub
        // never looks for one.
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) return;
        if (grantResults.length > 0) success(activity, requestCode);
    }

    private static void success(Activity activity, int requestCode) {
        for (Method m : activity.getClass().getMethods()) {
            PermissionSuccess a = m.getAnnotation(PermissionSuccess.class);
            if (a != null && a.requestCode() == requestCode) {
                try {
                    m.invoke(activity);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
