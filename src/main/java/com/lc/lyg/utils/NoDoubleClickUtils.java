/*
 * Reports whether a call comes within 500 ms of the previous call, using one shared timestamp.
 */
package com.lc.lyg.utils;

public class NoDoubleClickUtils {
   private static long lastClickTime = 0;
    private final static int SPACE_TIME = 500;
     public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick = false;
        if (currentTime - lastClickTime > SPACE_TIME) {    //单位是毫秒，这里设置500毫秒响应一次
            isDoubleClick = false;
        } else {
            isDoubleClick = true;
        }
        // Updated even on rejected calls, so taps under 500 ms apart stay rejected.
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
