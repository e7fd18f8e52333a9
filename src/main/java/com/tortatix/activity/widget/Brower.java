/*
 * Extends the browser view with URL-driven styling, network checks and navigation handling. On a
 * new URL, loadUrl reads a base64 barStyle query parameter and applies the decoded JSON to the
 * bar, downloading button images over HTTP. It then loads the page or, when there is no network,
 * hides the bar and shows the error view. The isLoadException flag is set when an error is shown
 * and cleared by loading and navigation, and it decides whether onPageFinished later reveals the
 * WebView. Close and open-outside requests are forwarded to the BrowerListener.
 */
package com.tortatix.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tortatix.activity.models.BarStyle;
import com.tortatix.activity.upload.Callback;
import com.tortatix.activity.upload.HttpRequest;
import com.tortatix.activity.util.Base64Util;
import com.tortatix.activity.util.WebUtil;
import com.tortatix.console.log.PLog;

public class Brower extends AbstractBrower {

    /**
     * Receives close requests from both the bar and the error view, and the current history URL
     * when the page should open outside.
     */
    public interface BrowerListener {
        void onBrowerClose();
        void onOpenOutside(String url);
    }

    /**
     * Last URL passed to loadUrl; it decides whether the style is reparsed and whether reload runs
     * at all.
     */
    private String mUrl;

    private BrowerListener mOnBrowerListener;

    /**
     * True while the error view should stay in front; the delayed task in onPageFinished checks it
     * before revealing the WebView.
     */
    private boolean isLoadException = false;

    public Brower(Context context) {
        this(context, null);
    }

    public Brower(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Brower(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void parseBarStyle(String url) {
        String barStyle = WebUtil.getQueryParam(url, "barStyle");
        PLog.d("barStyle = " + barStyle);
        // A missing or empty barStyle parameter leaves the current bar style untouched.
        if (TextUtils.isEmpty(barStyle)) {
            return;
        }
        String json = Base64Util.decode(barStyle);
        PLog.d("styleJson = " + json);
        // setNavPos runs first so the bar and content params are attached before the rest of the
        // style is applied. Visibility flags show an item only for the exact string "1", so a
        // missing value hides the bar or button.
        BarStyle style = new BarStyle(json);
        PLog.d("style = " + style.toString());
        // 导航栏底部
        setNavPos("bottom".equals(style.getPos()));
        // 导航栏背景颜色
        setNavBackground(style.getBgColor());
        // 导航栏背景图片
        setNavImage(-1, style.getBgImg());
        // 后退按钮
        setNavImage(0, style.getBackImg());
        // Image tags match NavigationBar: -1 background, 0 back, 1 forward, 2 refresh, 3 browser,
        // 4 close.
        setNavImage(1, style.getForwardImg());
        setNavImage(2, style.getRefreshImg());
        setNavImage(3, style.getBrowserImg());
        setNavImage(4, style.getCloseImg());
        // 导航栏是否显示
        setNavVisibility("1".equals(style.getBarState()), -1);
        // 是否显示刷新按钮
        setNavVisibility("1".equals(style.getRefreshState()), 2);
        // 是否显示在浏览器打开按钮
        setNavVisibility("1".equals(style.getBrowserState()), 3);
        // 进度条颜色
        setNavProgressColor(style.getProgressColor());
        // web背景颜色
        setWebBackground(style.getWebBgColor());
    }

    /**
     * The reload is posted to the view's message queue, and the error flag is cleared there so
     * onPageFinished can reveal the reloaded page. Nothing happens before a non-empty URL has been
     * stored.
     */
    private void reload() {
        if (!TextUtils.isEmpty(mUrl)) {
            post(new Runnable() {
                @Override
                public void run() {
                    isLoadException = false;
                    Brower.super.goReload();
                }
            });
        }
    }

    private void setNavImage(final int tag, final String url) {
        PLog.d("tag = " + tag + ", url = " + url);
        // Only http URLs are fetched, and only when the network is up; other values leave the
        // default image. The bitmap is posted to the UI thread before the bar is changed, and
        // download errors are only logged.
        if (WebUtil.isHttpUrl(url) && WebUtil.isNetworkAvailable(getContext())) {
            HttpRequest.downloadBitmap(url, new Callback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap data) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            Brower.super.setNavImage(tag, data);
                        }
                    });
                }

                @Override
                public void onError(Throwable t) {
                    PLog.e("onError: url = " + url + ", throwable = " + t.toString());
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        // The style is reparsed only when the URL is non-empty and differs from the previous one,
        // so loading the same URL again keeps the current bar style.
        if (!TextUtils.isEmpty(url) && !url.equals(mUrl)) {
            // 解析url参数
            parseBarStyle(url);
        }
        mUrl = url;

        // 初始化web
        boolean netOk = WebUtil.isNetworkAvailable(getContext());
        PLog.d("url = " + url + ", isNetOk = " + netOk);
        // With no network, the bar is hidden and the error view is shown with code -1; mUrl is
        // already stored, so reload is still allowed to run.
        if (netOk) {
            isLoadException = false;
            super.loadUrl(url);
        } else {
            setNavVisibility(false, -1);
            loadUrlException();
        }
    }

    /**
     * Setting the flag stops a pending onPageFinished task from revealing the WebView over the
     * error view.
     */
    public void loadUrlException() {
        isLoadException = true;
        super.showErrorImage(-1);
    }

    @Override
    public boolean onBack() {
        // Navigating clears the error flag so the next onPageFinished shows the page; the boolean
        // tells NavigationBar whether to show its first-page toast.
        isLoadException = false;
        return goBack();
    }

    @Override
    public void onErrorClose() {
        onClose();
    }

    @Override
    public void onFront() {
        isLoadException = false;
        goForward();
    }

    @Override
    public void onNavClose() {
        onClose();
    }

    @Override
    public void onOutBrower() {
        // 浏览器打开
        if (mOnBrowerListener != null) {
            // Passes the WebView's current history URL, which is null when there is no current
            // entry.
            mOnBrowerListener.onOpenOutside(getCurrentUrl());
        }
    }

    /**
     * 页面加载完毕后延迟显示webView
     */
    public void onPageFinished() {
        PLog.d("isLoadException = " + isLoadException);
        // After a 200 ms delay the WebView is shown unless an error was flagged meanwhile, so an
        // error reported during or just after loading wins.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoadException) {
                    loadCorret();
                }
            }
        }, 200);
    }

    @Override
    public void onRefresh() {
        PLog.d("onRefresh: " + mUrl);
        reload();
    }

    @Override
    public void onReload() {
        PLog.d("onReload: " + mUrl);
        reload();
    }

    public void onClose() {
        if (mOnBrowerListener != null) {
            mOnBrowerListener.onBrowerClose();
        }
    }

    public void setOnBrowerListener(BrowerListener listener) {
        mOnBrowerListener = listener;
    }
}
