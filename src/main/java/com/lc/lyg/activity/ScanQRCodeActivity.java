/*
 * A camera screen for scanning QR codes. onResume resumes the scan view, starts the camera preview
 * and asks PermissionGen for CAMERA with request code 100. The permission result comes back
 * through onRequestPermissionsResult to onCamera, which shows a scan line and moves it without
 * end. onPause cancels that animation and closes the camera driver, and onDestroy releases the
 * scan view before the superclass teardown.
 */
package com.lc.lyg.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lc.lyg.R;
import com.lc.lyg.view.ScanQRCodeView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ScanQRCodeActivity extends BaseActivity {

    @BoundView(R.id.scan_qr_code_view)
    private ScanQRCodeView scanQRCodeView;
    @BoundView(R.id.scan_qr_line)
    private View line;

    private TranslateAnimation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set directly here rather than through setContentViewAsy, so setTitleName
        // can run right after it.
        setContentView(R.layout.activity_scan_qr_code);
        setTitleName("扫描二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanQRCodeView.onResume();
        scanQRCodeView.getCameraManager().startPreview();
        // Permission is requested on every resume, so onCamera can run again and replace the
        // stored animation with a new one.
        PermissionGen.needPermission(this, 100, Manifest.permission.CAMERA);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the animation only exists once the camera permission was granted
        if (animation != null) {
            animation.cancel();
        }
        scanQRCodeView.onPause();
        scanQRCodeView.getCameraManager().closeDriver();
    }

    @Override
    protected void onDestroy() {
        scanQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen sends a granted request 100 to the method annotated with the same code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onCamera() {
        // The x offset stays at 90 (scaled) at both ends, while y runs from 282 to 760 scaled
        // units, giving a purely vertical sweep.
        animation = new TranslateAnimation(
                ScaleScreenHelperFactory.getInstance().getWidthHeight(90),
                ScaleScreenHelperFactory.getInstance().getWidthHeight(90),
                ScaleScreenHelperFactory.getInstance().getWidthHeight(282),
                ScaleScreenHelperFactory.getInstance().getWidthHeight(760));
        animation.setDuration(2000);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//用来设置动画循环播放次数
        // The line is made visible only after the camera permission has been granted.
        line.setVisibility(View.VISIBLE);
        line.startAnimation(animation);
        animation.start();
    }
}
