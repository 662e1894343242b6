package com.fenrilio.helper.receiver;

import android.content.BroadcastReceiver;

/** Receiver whose action is its class name, as senders build it with Receiver.class.toString(). */
public abstract class AppReceiver extends BroadcastReceiver {

    public String createAction() {
        return getClass().toString();
    }
}
