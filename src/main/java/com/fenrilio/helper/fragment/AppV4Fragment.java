/*
 * Base fragment that inflates its layout, passes a ViewGroup root to the scale helper and binds
 * annotated views. It also stores one callback in the application registry under its class, and on
 * destroy removes it only if it is still the stored one.
 */
package com.fenrilio.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/** Fragment whose view is layoutId(), with @BoundView fields bound in onCreateView. */
public abstract class AppV4Fragment extends Fragment {

    private AppCallBack appCallBack;

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(layoutId(), container, false);
        // Only a ViewGroup root goes to the scale helper; a layout whose root is a single view
        // skips it.
        if (view instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        }
        return BoundViewHelper.boundView(this, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps this fragment from removing a callback that another instance of
        // the same class stored later under the same key.
        if (AppApplication.INSTANCE != null && appCallBack != null && AppApplication.INSTANCE.getAppCallBack(getClass()) == appCallBack) {
            AppApplication.INSTANCE.removeAppCallBack(getClass());
        }
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /** Starts cls with the extras of intent. */
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        startActivity(new Intent(getActivity(), cls).putExtras(intent));
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
        if (AppApplication.INSTANCE != null) {
            AppApplication.INSTANCE.addAppCallBack(getClass(), appCallBack);
        }
    }

    public AppCallBack getAppCallBack(Class<?> key) {
        return AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.getAppCallBack(key);
    }
}
