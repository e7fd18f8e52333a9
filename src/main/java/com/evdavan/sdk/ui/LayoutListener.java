/*
 * Logs, on each global layout of the fragment root, how far the window's root view height extends
 * past the bottom of the visible display frame.
 */
package com.evdavan.sdk.ui;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AuthCodeFragment fragment;

    LayoutListener(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        //获取当前根视图在屏幕上显示的大小
        final Rect r = new Rect();
        fragment.mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Only the bottom edge is used, so a 1920-pixel root whose visible frame ends at 1200 logs
        // 720.
        final int visibleHeight = r.bottom;
        int screenHeight = fragment.mActivity.getWindow().getDecorView().getRootView().getHeight();
        int heightDiff = screenHeight - visibleHeight;
        Log.d(AuthCodeFragment.TAG, "Size: " + heightDiff);
    }

}
