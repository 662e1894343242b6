/*
 * StartService parks a callback in a static field and starts the service; onStartCommand takes and
 * clears it and hands over the running instance, on which the caller invokes updata. updata
 * streams the URL into the cache folder on a new thread, then on the main thread builds a file Uri
 * and starts the installer. The service stops itself after the installer starts or after a
 * failure.
 */
package com.fenrilio.helper.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.fenrilio.helper.app.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** APK updater: downloads into the cache folder and hands the file to the package installer. */
public class UpdataService extends Service {

    /**
     * One pending callback only; a second StartService before onStartCommand replaces it.
     */
    private static CallBack callBack;

    /** Starts the service; cb gets the running instance. */
    public static void StartService(CallBack cb) {
        callBack = cb;
        AppApplication.INSTANCE.startService(new Intent(AppApplication.INSTANCE, UpdataService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (callBack != null) {
            CallBack cb = callBack;
            // Cleared before the call so a repeated start command does not hand the instance out
            // again.
            callBack = null;
            cb.onCallBack(this);
        }
        // START_NOT_STICKY: the system does not recreate the service after killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Downloads url on a background thread to "title.apk", then opens the installer. */
    public void updata(final String url, final String title) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A download with the same title overwrites the earlier file.
                    final File file = new File(getCacheDir(), title + ".apk");
                    InputStream in = new URL(url).openStream();
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            // Copies up to 8 KB at a time until read reports end of stream.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            // The nested finally blocks close the output, then the input, even
                            // when copying fails.
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(UpdataService.this, getPackageName() + ".fileprovider", file)
                                    : Uri.fromFile(file);
                            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content
                            // Uri.
                            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                            stopSelf();
                        }
                    });
                } catch (Exception e) {
                    // On failure any partly written file stays in the cache and no installer is
                    // started.
                    Log.e("UpdataService", "update download failed", e);
                    stopSelf();
                }
            }
        }.start();
    }

    public interface CallBack {
        void onCallBack(UpdataService service);
    }
}
