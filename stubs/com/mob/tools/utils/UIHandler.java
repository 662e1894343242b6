// Stand-in for MobTools' (com.mob.tools) UIHandler: runs the callback with the message on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
