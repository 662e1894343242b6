package com.module.zxing.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.module.zxing.R;
import com.module.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Camera preview with a scan window marginTop() from the top, scanWidth() x scanHeight(), centred, the rest masked
 * with marginColor(). Between onResume and onPause a worker thread decodes the camera's frames as QR codes; the
 * first text found goes to onResult on the main thread, once.
 */
public abstract class QRCodeView extends FrameLayout {
    private final CameraManager cameraManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread decoder;
    private boolean delivered;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_qr_code, this);
        cameraManager = new CameraManager(context);
    }

    protected abstract int marginTop();

    protected abstract int scanWidth();

    protected abstract int scanHeight();

    protected abstract int marginColor();

    protected abstract void onResult(String text);

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        int top = marginTop(), sw = scanWidth(), sh = scanHeight(), side = Math.max(0, (w - sw) / 2);
        size(R.id.view_qr_top, w, top);
        size(R.id.view_qr_left, side, sh);
        size(R.id.view_qr_scan, sw, sh);
        size(R.id.view_qr_right, side, sh);
        size(R.id.view_qr_bottom, w, Math.max(0, h - top - sh));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void size(int id, int width, int height) {
        View view = findViewById(id);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        if (id != R.id.view_qr_scan) view.setBackgroundColor(marginColor());
    }

    public void onResume() {
        if (decoder != null) return;
        decoder = new Thread(new Runnable() {
            public void run() {
                while (decoder == Thread.currentThread()) {
                    Bitmap frame = cameraManager.frame();
                    final String text = frame == null ? null : decode(frame);
                    if (text != null) {
                        decoder = null;
                        main.post(new Runnable() {
                            public void run() {
                                if (delivered) return;
                                delivered = true;
                                onResult(text);
                            }
                        });
                        return;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "qr-decode");
        decoder.setDaemon(true);
        decoder.start();
    }

    public void onPause() {
        decoder = null;
    }

    public void onDestroy() {
        decoder = null;
        cameraManager.closeDriver();
    }

    private static String decode(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
