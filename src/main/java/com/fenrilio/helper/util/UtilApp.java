package com.fenrilio.helper.util;

import android.content.Intent;
import android.net.Uri;

import com.fenrilio.helper.app.AppApplication;

public class UtilApp {

    /** Places a call at once (ACTION_CALL); the caller holds CALL_PHONE. */
    public static void call(String phone) {
        AppApplication.INSTANCE.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
