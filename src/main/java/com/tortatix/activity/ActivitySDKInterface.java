/*
 * Declares the contract that both the facade and its implementation follow: configure with init,
 * then either hand over a WebView or show a URL in a dialog, send messages to the page, read the
 * SDK version, and release.
 */
package com.tortatix.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface ActivitySDKInterface {

    /**
     * 初始化
     *
     * @see ActivityConfig
     */
    public void init(ActivityConfig config);

    /**
     * native向js发送消息
     */
    public void nativeToJs(String type, String description);

    /**
     * 释放资源
     */
    public void release();

    /**
     * sdk版本
     */
    public String sdkVersion();

    /**
     * 使用自己的UniWebView + UniWebViewClient
     */
    public void setUniWebView(WebView uniWebView, WebViewClient uniWebViewClient);

    /**
     * 显示网页，url必须是合法的url
     *
     * @param url      合法的url
     */
    public void showWMWebViewWithUrl(Activity activity, String url);

}
