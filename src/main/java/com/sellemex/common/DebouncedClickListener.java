/*
 * Forwards a click to onSafeClick only if more than two seconds have passed since the last
 * forwarded click. Clicks inside that window are dropped.
 */
package com.sellemex.common;

import android.view.View;

import java.util.Calendar;

/**
 * 防止疯狂点击造成的多次触发
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime;
    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click always passes.
        if (currentTime - lastClickTime > 2 * 1000) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }
}
