package com.fenrilio.helper.fragment.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Tabs of fragments identified by class; a fragment is created when first shown. */
public abstract class NavigationManager {

    final FragmentManager manager;
    final List<Class<?>> classes = new ArrayList<>();
    final List<Fragment> fragments = new ArrayList<>();
    private OnNavigationChangeCallBack onNavigationChangeCallBack;

    NavigationManager(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds the classes in order; a class added again gets a fresh instance at its old index. */
    public void addFragment(Class<?>... fragments) {
        for (Class<?> c : fragments) {
            int index = classes.indexOf(c);
            if (index < 0) {
                classes.add(c);
                this.fragments.add(null);
            } else if (this.fragments.get(index) != null) {
                drop(this.fragments.set(index, null));
            }
        }
        added();
    }

    public void show(Class<?> fragment) {
        if (!classes.contains(fragment)) {
            addFragment(fragment);
        }
        show(classes.indexOf(fragment));
    }

    /** Shows again the page shown before recreation; false when there is nothing to restore. */
    public abstract boolean show(Bundle savedInstanceState);

    public void setOnNavigationChangeCallBack(OnNavigationChangeCallBack onNavigationChangeCallBack) {
        this.onNavigationChangeCallBack = onNavigationChangeCallBack;
    }

    abstract void show(int index);

    /** The fragment instance a recreated activity still holds, if any. */
    abstract Fragment restored(int index);

    void added() {
    }

    void drop(Fragment fragment) {
    }

    Fragment fragment(int index) {
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            fragment = restored(index);
            if (fragment == null) {
                try {
                    fragment = (Fragment) classes.get(index).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            fragments.set(index, fragment);
        }
        return fragment;
    }

    void changed(int index) {
        if (onNavigationChangeCallBack != null) {
            onNavigationChangeCallBack.onNavigationChange(fragment(index), index);
        }
    }
}
