/*
 * Runs one seconds-based countdown in a started service, broadcasting the remaining milliseconds
 * on each tick under the CountDownReceiver2 action and passing a running flag to callbacks
 * registered per class. StartService returns the live instance at once, or starts the service and
 * delivers it from onCreate; the statics stay set until onDestroy.
 */
package com.lc.lyg.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lc.lyg.view.CountDownView2;

import java.util.HashMap;
import java.util.Map;

public class CountDownService2 extends Service {
    private static CountDownService2 INSTANCE;
    private static OnServiceCallBack OnServiceCallBack;
    private CountDownTimer countDownTimer;
    private boolean isState;
    private Map<Class<?>, OnStateCallBack> map = new HashMap<Class<?>, OnStateCallBack>();
    private OnStateCallBack onStateCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        // INSTANCE is set only inside this call, so with no parked callback it stays null.
        if (OnServiceCallBack != null)
            OnServiceCallBack.onService(INSTANCE = this);
    }

    public static void StartService(Context context, OnServiceCallBack onServiceCallBack) {
        if (INSTANCE != null)
            onServiceCallBack.onService(INSTANCE);
        else {
            OnServiceCallBack = onServiceCallBack;
            context.startService(new Intent(context, CountDownService2.class));

        }
    }

    /**
     * E.g. end 40 and current 70 give a 30 000 ms timer with one broadcast per second; if current
     * is not greater, isState is false, nothing runs and no callback is told.
     */
    public void countDown(long end_time, long current_time) {
        if (null != countDownTimer)
            countDownTimer.cancel();
        if (isState = current_time > end_time)
            countDownTimer = new CountDownTimer((current_time - end_time) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    CountDownService2.this.sendBroadcast(new Intent(CountDownView2.CountDownReceiver2.class.toString()).putExtra("millis", millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    CountDownService2.this.sendBroadcast(new Intent(CountDownView2.CountDownReceiver2.class.toString()).putExtra("millis", Long.parseLong("0")));
                    // Reset before callBack so every listener receives false.
                    CountDownService2.this.isState = false;
                    callBack();
                }
            }.start();
    }

    /**
     * One callback per class: a second registration from the same class replaces the first, and
     * the new one is told the current state immediately.
     */
    public void addOnStateCallBack(Class<?> cls, OnStateCallBack onStateCallBack) {
        map.put(cls, onStateCallBack);
        try {
            onStateCallBack.onState(isState);
        } catch (Exception e) {
        }
    }

    private void callBack() {
        for (OnStateCallBack onState : map.values())
            try {
                onState.onState(isState);
            } catch (Exception e) {
            }
    }

    @Override
    public void onDestroy() {
        // With the statics cleared, the next StartService starts a new service.
        map.clear();
        INSTANCE = null;
        OnServiceCallBack = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface OnServiceCallBack {
        void onService(CountDownService2 countDownService2);
    }

    public interface OnStateCallBack {
        void onState(boolean isState);
    }
}
