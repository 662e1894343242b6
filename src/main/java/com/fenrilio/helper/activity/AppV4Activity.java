/*
 * FragmentActivity base that joins the application's activity stack for its lifetime and scales
 * and binds its content each time a layout resource is set. It can also register an AppCallBack in
 * the application registry under its own class. setContentViewAsy runs setContentView and then
 * onAsyLayoutInit, handing over the Bundle kept from onCreate.
 */
package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Base screen: keeps itself in the application's activity stack, binds @BoundView fields when
 * its content is set and registers its AppCallBack under its class.
 */
public class AppV4Activity extends FragmentActivity {

    protected Context context;
    private Bundle savedInstanceState;
    private AppCallBack appCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so anything that runs during that call
        // already sees them.
        context = this;
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        if (AppApplication.INSTANCE != null) {
            AppApplication.INSTANCE.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppApplication.INSTANCE != null) {
            AppApplication.INSTANCE.removeActivity(this);
            // The entry is removed only while it still holds this screen's own callback, so an
            // entry for the same class registered later by another instance is kept.
            if (appCallBack != null && AppApplication.INSTANCE.getAppCallBack(getClass()) == appCallBack) {
                AppApplication.INSTANCE.removeAppCallBack(getClass());
            }
        }
    }

    /** Sets the layout (scaled and bound like setContentView), then calls onAsyLayoutInit. */
    public void setContentViewAsy(int layoutResID) {
        setContentView(layoutResID);
        // This is the Bundle stored in onCreate, which is null on a fresh start.
        onAsyLayoutInit(savedInstanceState);
    }

    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // android.R.id.content holds the whole inflated layout. It is scaled first, then the
        // @BoundView fields are bound against the group that loadViewGroup returns.
        ViewGroup content = findViewById(android.R.id.content);
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(content));
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
        if (AppApplication.INSTANCE != null) {
            // The registry is a map keyed by class, so a later call for the same class, from this
            // or another instance, replaces the entry.
            AppApplication.INSTANCE.addAppCallBack(getClass(), appCallBack);
        }
    }

    public AppCallBack getAppCallBack(Class<?> key) {
        return AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.getAppCallBack(key);
    }
}
