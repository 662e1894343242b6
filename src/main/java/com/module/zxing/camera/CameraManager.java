// Stand-in for the camera (a device) behind the zxing module's CameraManager: the preview frame is the image file
// named by the system property "qrcode.frame" (read again for every frame); no frames while the preview is stopped
// or CAMERA is not granted.
package com.module.zxing.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraManager {
    public static final String FRAME_PROPERTY = "qrcode.frame";
    private final Context context;
    private volatile boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void startPreview() {
        previewing = true;
    }

    public void closeDriver() {
        previewing = false;
    }

    /** The current preview frame, or null when there is none. */
    public Bitmap frame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (!previewing || path == null || context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) return null;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
