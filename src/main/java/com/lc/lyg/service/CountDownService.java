/*
 * Runs one seconds-based countdown in a started service: each tick is broadcast with the remaining
 * milliseconds, and a running flag goes to callbacks registered per class. StartService hands out
 * the instance, at once if it exists, otherwise from onCreate after starting the service; both
 * statics stay set until onDestroy.
 */
package com.lc.lyg.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lc.lyg.view.CountDownView;

import java.util.HashMap;
import java.util.Map;

public class CountDownService extends Service {
    private static CountDownService INSTANCE;
    private static OnServiceCallBack OnServiceCallBack;
    private CountDownTimer countDownTimer;
    private boolean isState;
    private Map<Class<?>, OnStateCallBack> map = new HashMap<Class<?>, OnStateCallBack>();
    private OnStateCallBack onStateCallBack;
    @Override
    public void onCreate() {
        super.onCreate();
        // INSTANCE is assigned only inside this call, so without a parked callback it stays null.
        if (OnServiceCallBack != null)
            OnServiceCallBack.onService(INSTANCE = this);
    }
    public static void StartService(Context context, OnServiceCallBack onServiceCallBack) {
        if (INSTANCE != null)
            onServiceCallBack.onService(INSTANCE);
        else {
            OnServiceCallBack = onServiceCallBack;
            context.startService(new Intent(context, CountDownService.class));

        }
    }

    /**
     * E.g. end 100 and current 160 give a 60 000 ms timer ticking each second; if current is not
     * greater, isState is false, no timer runs and no callback fires.
     */
    public void countDown(long end_time, long current_time) {
        if (null != countDownTimer)
            countDownTimer.cancel();
        if (isState = current_time > end_time)
            countDownTimer = new CountDownTimer((current_time - end_time) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    CountDownService.this.sendBroadcast(new Intent(CountDownView.CountDownReceiver.class.toString()).putExtra("millis", millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    CountDownService.this.sendBroadcast(new Intent(CountDownView.CountDownReceiver.class.toString()).putExtra("millis", Long.parseLong("0")));
                    // Cleared before callBack so every listener sees false.
                    CountDownService.this.isState = false;
                    callBack();
                }
            }.start();
    }

    /**
     * Keyed by class, so re-registering from one class replaces the old callback; the new one gets
     * the current state at once.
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
        // Clearing the statics makes the next StartService start a fresh service.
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
        void onService(CountDownService countDownService);
    }

    public interface OnStateCallBack {
        void onState(boolean isState);
    }
}
