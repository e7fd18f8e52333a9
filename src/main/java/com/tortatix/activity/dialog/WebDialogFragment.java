/*
 * Shows a web page in a floating, non-modal dialog and bridges it to native code through a
 * BridgeWebView wrapped by Brower. Callers create it with newInstance(url) and call setConfig
 * before it is shown. onCreate restores the config after recreation, onCreateView builds the
 * browser and, when a config exists, runs initBrowser, and onActivityCreated loads the URL only if
 * it passes the configured security domains. initBrowser sizes the window and installs clients
 * that track load state, enforce the domains, flag load errors and route the page's callWmNative
 * calls to the JsActionHandler presenter. pageFinished gates sendToJs, and hideLoading tears
 * everything down and dismisses the dialog.
 */
package com.tortatix.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.activity.view.ActivityView;
import com.tortatix.activity.jsaction.JsActionHandler;
import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.activity.mvp.MvpDialogFragment;
import com.tortatix.activity.mvp.MvpPresenter;
import com.tortatix.activity.util.FileUtils;
import com.tortatix.activity.util.JsonUtil;
import com.tortatix.activity.util.ResourceUtil;
import com.tortatix.activity.util.WebUtil;
import com.tortatix.activity.widget.Brower;
import com.tortatix.console.log.PLog;
import com.tortatix.console.manager.ConsoleManager;
import com.tortatix.jsbridge.BridgeHandler;
import com.tortatix.jsbridge.BridgeWebView;
import com.tortatix.jsbridge.BridgeWebViewClient;
import com.tortatix.jsbridge.DefaultBridgeHandler;
import com.tortatix.jsbridge.ResponseCallback;

public class WebDialogFragment extends MvpDialogFragment implements ActivityView {

    private Brower browser;
    private ActivityConfig config;
    private String url;
    /**
     * Set in onPageFinished and cleared in onPageStarted; sendToJs calls into the page only while
     * it is true.
     */
    private boolean pageFinished = false;

    public static WebDialogFragment newInstance(String url){
        WebDialogFragment fragment = new WebDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * width and height are in dp and are converted to pixels before setLayout. A zero or negative
     * value on either axis leaves the window size unchanged, and the method also returns early
     * when no dialog exists yet.
     */
    private void setSize(int width, int height) {
        PLog.d("width = " + width + ", height = " + height);
        if(width <= 0 || height <= 0)
            return;

        Dialog dialog = getDialog();
        if(dialog == null){
            PLog.e("dialog is null!");
            return;
        }
        Window window = dialog.getWindow();

        if(window != null){
            int w = ScreenManager2.getInstance().dpToPx(getActivity(), width);
            int h = ScreenManager2.getInstance().dpToPx(getActivity(), height);

            PLog.d("w = " + w + ", h = " + h);

            window.setLayout(w, h);
        }
    }

    /**
     * x and y are dp offsets written into the window's LayoutParams. Zero counts as unset, so this
     * method cannot place the dialog at exactly 0 on either axis.
     */
    private void setPosition(int x, int y){
        PLog.d("x = " + x + ", y = " + y);
        if(x <= 0 || y <= 0)
            return;

        Dialog dialog = getDialog();
        if(dialog == null){
            PLog.e("dialog is null!");
            return;
        }

        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams params = window.getAttributes();

            int xPos = ScreenManager2.getInstance().dpToPx(getActivity(), x);
            int yPos = ScreenManager2.getInstance().dpToPx(getActivity(), y);

            PLog.d("xPos = " + xPos + ", yPos = " + yPos);

            params.x = xPos;
            params.y = yPos;
            window.setAttributes(params);
        }
    }

    private void initBrowser(){
        browser.getWebView().getSettings().setUseWideViewPort(true);
        browser.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        PLog.d("x = " + config.mX + ", y = " + config.mY);
        PLog.d("width = " + config.mWidth + ", height = " + config.mHeight);
        PLog.d("bgColor = " + config.mBgColor);
        PLog.d("bgImage = " + config.mBgImage);

        int screenWidth = ScreenManager2.getInstance().getScreenWidth();
        int screenHeight = ScreenManager2.getInstance().getScreenHeight();

        // Compares the far edge of the web area (origin plus size, in dp converted to pixels) with
        // the screen size in pixels. At density 2, for example, mX 20 and mWidth 300 give 640 px,
        // which fits a 1080 px wide screen. If either axis overflows, none of the size or position
        // settings are applied and the dialog keeps its default layout.
        int webWidth = ScreenManager2.getInstance().dpToPx(getActivity(), config.mX + config.mWidth);
        int webHeight = ScreenManager2.getInstance().dpToPx(getActivity(), config.mY + config.mHeight);


        if(webWidth < screenWidth && webHeight < screenHeight){
            browser.setWebSize(config.mWidth, config.mHeight);
            setPosition(config.mX, config.mY);
            setSize(config.mWidth, config.mHeight);
        }

        browser.setOnBrowerListener(new Brower.BrowerListener() {
            @Override
            public void onBrowerClose() {
                hideLoading();
            }

            @Override
            public void onOpenOutside(String currentUrl) {
                // Falls back to the URL the fragment was created with when the browser reports no
                // current URL. showMessage then opens that URL through an ACTION_VIEW intent.
                if(TextUtils.isEmpty(currentUrl))
                    currentUrl = url;

                PLog.d("currentUrl = " + currentUrl);

                showMessage(currentUrl);
            }
        });

        BridgeWebView webView = (BridgeWebView) browser.getWebView();
        webView.setWebViewClient(new BridgeWebViewClient((BridgeWebView) browser.getWebView()){
             @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                PLog.d(url);
                pageFinished = true;

                // The background and the debug console are applied after every finished load, so
                // each navigation applies them again.
                applyBackground();

                if(config.mDebug)
                    showConsole();

                if(browser != null)
                    browser.onPageFinished();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                PLog.d(url);

                pageFinished = false;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                int code = error.getErrorCode();
                String neededLoadUrl = request.getUrl().toString();

                PLog.e("code = " + code);
                PLog.e("description = " + error.getDescription());
                PLog.e("url = " + neededLoadUrl);

                // Only failures of HTML page URLs count; failures of other resources are only
                // logged. In the host-lookup case, the bridge's own loaded-marker URL is excluded
                // by the literal comparison.
                if(WebUtil.isHtmlUrl(neededLoadUrl)) {
                    if ((code == ERROR_HOST_LOOKUP && !"https://__bridge_loaded__/".equals(neededLoadUrl)) ||
                            code == ERROR_CONNECT || code == ERROR_TIMEOUT ||
                            code == ERROR_PROXY_AUTHENTICATION) {

                        showLoadError();
                    }
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                int statusCode = errorResponse.getStatusCode();
                PLog.e("statusCode == " + statusCode);

                // Integer division groups status codes by hundreds. 404 gives 4 and 500 gives 5,
                // both above 3, so they count as errors; 302 gives 3 and is ignored.
                if(statusCode/100 > 3) {
                    String neededLoadUrl = request.getUrl().toString();

                    PLog.e("url = " + neededLoadUrl);
                    if(WebUtil.isHtmlUrl(neededLoadUrl)){
                        showLoadError();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PLog.d("url = " + url);

                if(TextUtils.isEmpty(url))
                    return false;

                // Above API 23, any scheme other than http, https and the bridge's yy scheme is
                // swallowed by returning true, so the WebView loads nothing. On API 23 and below,
                // such URLs skip both checks and go to the bridge client.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("yy://")){
                    PLog.d("shouldOverrideUrlLoading, url = " + url);
                    return true;
                }

                // Page navigations must stay within the configured security domains.
                if((url.startsWith("http://") || url.startsWith("https://"))
                        && (config == null || !WebUtil.isAllowedUrl(url, config.mWebSecurityDomains))){
                    PLog.e(ResourceUtil.getStringById(getActivity(), "security_domain_tip"));
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                PLog.d("[" + cm.messageLevel().name() + ":" + cm.sourceId() + "(" + cm.lineNumber() + ")]" + cm.message());
                return super.onConsoleMessage(cm);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                PLog.d("url: " + url + ", message: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                PLog.d("url: " + url + ", message: " + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                PLog.v("progress: " + progress);

                // browser is null after hideLoading, so progress updates that arrive later are
                // dropped.
                if(browser != null)
                    browser.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // below API 23 load errors are detected from the error page title
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    PLog.e("title = " + title);
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.equals("找不到网页")){
                        showLoadError();
                    }
                }
            }
        });

        // Messages sent without a handler name go to DefaultBridgeHandler. callWmNative messages
        // are dispatched by the presenter together with the callback used to answer the page, and
        // if no presenter exists the page gets no answer.
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.registerHandler("callWmNative", new BridgeHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                PLog.d(data);

                if(getPresenter() != null)
                    ((JsActionHandler) getPresenter()).dispatch(data, callback);
            }
        });
    }

    private void showLoadError() {
        if(browser != null)
            browser.loadUrlException();
    }

    private void applyBackground() {
        if(config == null || browser == null){
            PLog.v("config " + (config == null ? "= null" : "!= null") + ", brower " + (browser == null ? "= null" : "!= null"));
            return;
        }

        // -1 means unset for both the color resource and the image resource. When both are set,
        // the image is applied last and replaces the color background.
        if(config.mBgColor != -1)
            browser.setBackgroundColor(getResources().getColor(config.mBgColor));

        if(config.mBgImage != -1)
            browser.setBackgroundResource(config.mBgImage);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startActivityForResult2(Intent intent, int requestCode) {
        // Results from activities started this way come back through onActivityResult below.
        startActivityForResult(intent, requestCode);
    }

    public void setConfig(ActivityConfig config) {
        this.config = config;
    }

    /**
     * Wraps the action and data in one JSON message and calls the page's nativeToJs handler, and
     * the page's reply goes back to the presenter through sendJsAction. Before the page has
     * finished loading, or after the browser is released, the message is dropped; an error is
     * logged only in the first case.
     */
    public void sendToJs(String action, String data) {
        String json = JsonUtil.buildJsonMessage(action, data);
        PLog.d("json: " + json + ", mBrower: " + (browser == null ? "= null" : "!= null") + ", isPageFinished = " + pageFinished);

        if(browser != null && pageFinished){
            ((BridgeWebView)browser.getWebView()).callHandler("nativeToJs", json, new ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    ((JsActionHandler) getPresenter()).sendJsAction(data);
                }
            });
        } else {
            if(!pageFinished)
                Log.e("activitysdk", "please invoke nativeToJs after onPageFinished");
        }
    }

    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if(dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    /**
     * Turns on logging and attaches the debug console to the browser above its bottom navigation
     * bar, but only while no console is already showing.
     */
    public void showConsole(){
        boolean isShowing = ConsoleManager.getInstance().isShowing();
        PLog.v("isShowing = " + isShowing + ", mBrower " + (browser == null ? "= null" : "!= null") );
        if(!isShowing && browser != null){
            PLog.init(true, "activitysdk");
            ConsoleManager.getInstance().init(browser, browser.getBottomNavHeight());
        }
    }

    @Override
    public void showMessage(String message) {
        // The message is treated as a URI and handed to an external viewer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(message);
        intent.setData(uri);
        startActivity(intent);
    }

    protected JsActionHandler newPresenter() {
        return new JsActionHandler(this, config);
    }
    
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Flips the requested orientation: landscape becomes portrait, and any other value,
        // including unspecified, becomes landscape.
        int orientation = getActivity().getRequestedOrientation();
        orientation = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        getActivity().setRequestedOrientation(orientation);
    }

    @Override
    public void hideLoading() {
        // Teardown runs in a fixed order: release the console, notify the config's close listener,
        // schedule the dismissal 200 ms later on the browser's handler, then close and clear the
        // browser. Once browser is cleared, repeated calls skip the browser steps, but the console
        // release and the close listener still run on each call.
        ConsoleManager.getInstance().release();

        if(config != null && config.mOnWebCloseListener != null){
            PLog.i("onWebClose");
            config.mOnWebCloseListener.onWebClose();
        }

        if(browser != null) {

            browser.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
            browser.close();
            browser = null;
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    // 检查url合法性以及相关信息
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // config and browser must both be set by now: config through setConfig or restored state,
        // browser by onCreateView. A URL outside the security domains is never loaded; instead the
        // user sees a toast and the dialog closes through hideLoading.
        if(WebUtil.isAllowedUrl(url, config.mWebSecurityDomains)){
            browser.loadUrl(url);
        } else {
            PLog.e(ResourceUtil.getStringById(getActivity(), "security_domain_tip"));
            showToast(ResourceUtil.getStringById(getActivity(), "security_domain_tip"));
            hideLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        PLog.d("resultCode = " + resultCode + ", requestCode = " + requestCode);
        String imgPath = "";

        // imgPath stays empty when no result data comes back. The presenter is still called, with
        // a success flag that is true only for RESULT_OK.
        if(result != null && !TextUtils.isEmpty(result.getDataString())) {
            imgPath = FileUtils.getPathFromUri(getActivity(), Uri.parse(result.getDataString()));
        }

        PLog.d("imgPath = " + imgPath);
        // Request code 10000 goes to handleCompressedImage and 10001 to handleUpload; any other
        // code is ignored.
        if (requestCode == 10000){
           if(getPresenter() != null)
            ((JsActionHandler) getPresenter()).handleCompressedImage(imgPath, resultCode == Activity.RESULT_OK);
        } else if(requestCode == 10001){
            if(getPresenter() != null)
                ((JsActionHandler) getPresenter()).handleUpload(imgPath, resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style 0 keeps the default dialog theme, with the frame removed.
        setStyle(STYLE_NO_FRAME, 0);

        DfgaManager.getInstance().initAppInfo("1.4.0");

        url = getArguments().getString("url");
        PLog.d(url);

        PLog.v("savedInstanceState " + (savedInstanceState == null ? "= null" : "!= null"));
        // Runs only after recreation. config comes back from the key written in
        // onSaveInstanceState and is pushed into any existing presenter. The screen manager is
        // then initialized again with the new activity, so the size check in initBrowser uses the
        // current screen dimensions.
        if(savedInstanceState != null){
            config = savedInstanceState.getParcelable("config");
            PLog.v("mDebug = " + (config == null ? "= null" : config.mDebug));

            if(getPresenter() != null)
                ((JsActionHandler) getPresenter()).applyConfig(config);

            ScreenManager2.getInstance().init(getActivity());

            PLog.d("screenWidth = " + ScreenManager2.getInstance().getScreenWidth()
                    + ", screenHeight = " + ScreenManager2.getInstance().getScreenHeight());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if(window != null){
            // Not-touch-modal lets touches outside the dialog reach the activity behind, and
            // clearing the dim keeps that activity undimmed. The no-title feature is requested
            // here because window features must be set before content is added.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a released back key is handed to the browser, and its onBack result decides
                // whether the dialog consumes the event. The key press itself and all other keys
                // return false.
                if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                    if(event.getAction() == KeyEvent.ACTION_UP && browser != null) {
                        return browser.onBack();
                    }
                }

                return false;
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    @SuppressLint("JavascriptInterface")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        browser = new Brower(getActivity());
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        browser.setLayoutParams(p);

        browser.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // initBrowser reads config fields throughout, so it is skipped when none has been set.
        if(config != null)
            initBrowser();

        return browser;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PLog.v("mDebug = " + (config == null ? "= null" : config.mDebug));
        // onCreate restores config from this key when the fragment is recreated.
        outState.putParcelable("config", config);
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // When the fragment is shown again while a browser still exists, initBrowser reinstalls
        // the sizing, clients and handlers before the dialog appears.
        if(browser != null)
            initBrowser();

        super.show(manager, tag);
    }

}
