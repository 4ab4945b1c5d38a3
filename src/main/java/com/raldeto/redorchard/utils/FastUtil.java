/*
 * Debounces clicks app-wide with one static timestamp, so a quick tap on any button blocks the
 * next tap on another button.
 */
package com.raldeto.redorchard.utils;

/**
 * 防止连续点击
 */
public class FastUtil {

    private static final long MIN_CLICK_DELAY = 1000;
    private static long lastClickTime;

    /**
     * 距上一次 (非快速的) 点击不到 1 秒算快速点击
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A blocked click leaves lastClickTime unchanged, so taps at 0, 600 and 1200 ms pass,
        // fail, then pass.
        if (now - lastClickTime < MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
