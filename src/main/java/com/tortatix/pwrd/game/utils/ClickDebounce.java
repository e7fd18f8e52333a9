/*
 * Flags a call made under 500 ms after the previous one; one static timestamp serves all callers.
 */
package com.tortatix.pwrd.game.utils;

/**
 * 防抖动处理 最小点击间隔为500毫秒
 */
public class ClickDebounce {
    private static long lastClickTime;

    public static boolean isFastClick(){
        long now = System.currentTimeMillis();
        boolean last = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return last;
    }

}
