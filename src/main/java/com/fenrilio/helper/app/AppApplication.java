/*
 * Application base that publishes itself in INSTANCE when created, keeps the app's screens as a
 * stack in creation order and holds the AppCallBack registry keyed by class. Screens add and
 * remove themselves. The finish methods take a screen off the list before calling finish, so its
 * later removeActivity finds nothing. A single init-success callback waits for initSuccess, or
 * runs at once when initialisation has already finished.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base: the global instance, the stack of the app's screens and the registry of
 * {@link AppCallBack}s keyed by class.
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate runs, which is why the screens check it before use.
     */
    public static AppApplication INSTANCE;

    private final List<Activity> activities = new ArrayList<>();
    private final Map<Class<?>, AppCallBack> appCallBacks = new HashMap<>();
    private OnInitSuccessCallBack onInitSuccessCallBack;
    private boolean initSuccess;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    /** Called by the subclass once its initialisation has finished. */
    protected void initSuccess() {
        initSuccess = true;
        // One-shot: the callback is cleared after it has run.
        if (onInitSuccessCallBack != null) {
            onInitSuccessCallBack.onInitSuccess();
            onInitSuccessCallBack = null;
        }
    }

    public void setInitSuccessCallBack(OnInitSuccessCallBack callBack) {
        // Before initSuccess, a second call replaces the pending callback, so only the last one
        // runs.
        if (initSuccess) {
            callBack.onInitSuccess();
        } else {
            onInitSuccessCallBack = callBack;
        }
    }

    public AppCallBack getAppCallBack(Class<?> key) {
        return appCallBacks.get(key);
    }

    public void addAppCallBack(Class<?> key, AppCallBack appCallBack) {
        appCallBacks.put(key, appCallBack);
    }

    public void removeAppCallBack(Class<?> key) {
        appCallBacks.remove(key);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Returns the last added screen, since screens add themselves in onCreate, or null when
        // none are left.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?>... classes) {
        // Iterates a copy because matched screens are removed during the loop. The break finishes
        // a screen that matches several classes only once.
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> cls : classes) {
                if (cls.isInstance(activity)) {
                    activities.remove(activity);
                    activity.finish();
                    break;
                }
            }
        }
    }

    public void retainActivity(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            // With no classes given, nothing is retained and every screen is finished.
            boolean retain = false;
            for (Class<?> cls : classes) {
                retain |= cls.isInstance(activity);
            }
            if (!retain) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public interface OnInitSuccessCallBack {
        void onInitSuccess();
    }
}
