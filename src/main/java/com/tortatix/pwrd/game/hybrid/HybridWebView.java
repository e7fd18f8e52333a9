/*
 * A WebView that configures itself when constructed. It enables scripts, popups, zoom and storage,
 * and hands downloads to external apps. It registers itself with the ActivitySDK singleton through
 * a WebViewClient that forwards to UniWebViewClientManager, and it installs a
 * HybridWebChromeClient. Listener fields are read only when events fire, so setters may be called
 * at any time, and an unset listener just drops the event. The hosting activity must forward its
 * onActivityResult here so file chooser results reach the page.
 */
package com.tortatix.pwrd.game.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.manager.UniWebViewClientManager;

public class HybridWebView extends WebView {

    private Activity activity;
    private HybridWebChromeClient chromeClient;
    private OnPageFinishedListener pageFinishListener;
    private HybridWebChromeClient.OnTitleReceivedListener titleListener;
    private ActivitySDK.OnJsActionListener jsActionListener;
    private ActivitySDK.OnWebCloseListener webCloseListener;

    public HybridWebView(Context context) {
        this(context, null);
    }

    /**
     * The context is cast to Activity, so inflating this view with any other context throws
     * ClassCastException.
     */
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        init();
    }

    private void init() {
        configureSettings();
        removeUnsafeJavascriptInterfaces();
        initSdk();
        initChromeClient();
    }

    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        // Letting scripts open windows, together with multiple-window support, is what makes
        // window.open reach HybridWebChromeClient.onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setSupportMultipleWindows(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        // Downloads are handed to an external browser
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // Only the URL is used; the MIME type, length and disposition are ignored, and a URL
            // no app can handle is just logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("SupportWebView", "No activity can open download: " + url, e);
            }
        });
    }

    /**
     * Removes three named bridge objects and, on API 21 and up, sets compatibility mixed-content
     * mode; any exception is printed and construction goes on.
     */
    private void removeUnsafeJavascriptInterfaces() {
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSdk() {
        // The SDK callbacks look up the listener fields when invoked, so JS actions or close
        // requests that arrive before a setter runs are dropped.
        ActivityConfig config = new ActivityConfig.Builder()
                .setOnJsActionListener((action, callBack) -> {
                    if (HybridWebView.this.jsActionListener != null) {
                        HybridWebView.this.jsActionListener.onJsAction(action, callBack);
                    }
                }).setOnWebCloseListener(() -> {
                    if (HybridWebView.this.webCloseListener != null) {
                        HybridWebView.this.webCloseListener.onWebClose();
                    }
                }).build();
        Log.d("SupportWebView", "ActivitySDK Version: " + ActivitySDK.getInstance().sdkVersion());
        // init and setUniWebView run on the shared singleton once for each constructed view.
        ActivitySDK.getInstance().init(config);
        ActivitySDK.getInstance().setUniWebView(HybridWebView.this, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UniWebViewClientManager.getInstance().onPageFinished(view, url);

                if (pageFinishListener != null) {
                    pageFinishListener.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 24 and up the request overload goes to the manager; below that the
                // superclass default is used.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    return UniWebViewClientManager.getInstance().shouldOverrideUrlLoading(view, request);
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The string overload always goes to the manager, whatever the API level.
                return UniWebViewClientManager.getInstance().shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void initChromeClient() {
        // The lambda reads titleListener at each title, so the listener may be set after
        // construction.
        chromeClient = new HybridWebChromeClient(activity, (view, title) -> {
            if (titleListener != null) {
                titleListener.onTitleChanged(view, title);
            }
        });
        setWebChromeClient(chromeClient);
    }

    /**
     * Call from the host activity's onActivityResult; the chrome client ignores request codes
     * other than 10000.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.chromeClient != null) {
            this.chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
        this.jsActionListener = listener;
    }

    public void setOnPageFinishListener(OnPageFinishedListener listener) {
        this.pageFinishListener = listener;
    }

    public void setOnReceiveTitleListener(HybridWebChromeClient.OnTitleReceivedListener listener) {
        this.titleListener = listener;
    }

    public void setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
        this.webCloseListener = listener;
    }


    /**
     * Runs after UniWebViewClientManager has handled the same page finish.
     */
    public interface OnPageFinishedListener {
        void onPageFinished(WebView view, String url);
    }
}
