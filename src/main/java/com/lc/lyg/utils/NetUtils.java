/*
 * Throttles clicks through one static timestamp shared by all callers.
 */
package com.lc.lyg.utils;

public class NetUtils {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        // Only accepted clicks reset the time, so steady tapping passes once a second.
        lastClickTime = time;
        return false;
    }
}
