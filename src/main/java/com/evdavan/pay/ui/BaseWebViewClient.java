/*
 * Checks for a network connection before a subclass's urlIntercept decides on a WebView
 * navigation. On API levels above 13 the check runs in shouldOverrideUrlLoading and its result
 * decides whether the load proceeds; on older levels it runs from onPageStarted and its result is
 * ignored.
 */
package com.evdavan.pay.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdk.util.NetworkUtil2;

public abstract class BaseWebViewClient extends WebViewClient {

    private boolean mIsFirstStart = true;

    /**
     * API level > 13
     */
    private boolean apiLevel() {
        // HONEYCOMB_MR2 is API 13, so this is true from API 14 upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /*
     * Hook页面跳转事件，检查是否有网络连接
     */
    private boolean check(WebView view, String url) {
        boolean available = NetworkUtil2.getInstance(view.getContext()).isNetworkAvailable();
        if (available) {
            return urlIntercept(view, url);
        } else {
            // When offline the load is stopped and true is returned, so the WebView does not load
            // the URL and urlIntercept is not asked.
            view.stopLoading();
            return true;
        }
    }

    /**
     * URL拦截，处理
     */
    public abstract boolean urlIntercept(WebView view, String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (apiLevel()) {
            return check(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // While the flag is true, an offline start clears it and returns early, so at most one
        // start is skipped this way; an online start leaves the flag set.
        if (mIsFirstStart) {
            if (!NetworkUtil2.getInstance(view.getContext()).isNetworkAvailable()) {
                mIsFirstStart = false;
                return;
            }
        }
        if (!apiLevel()) {
            // The boolean is discarded, so on older API levels urlIntercept can only block a page
            // by acting on the view itself, for example by stopping the load.
            check(view, url);
        }
    }
}
