package com.fenrilio.helper.fragment.navigation;

public interface OnNavigationChangeCallBack {
    /** fragment is the instance now shown, index its position in addFragment order. */
    void onNavigationChange(Object fragment, int index);
}
