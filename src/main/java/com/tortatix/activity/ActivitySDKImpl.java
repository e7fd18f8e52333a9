/*
 * Does the work behind the SDK facade. It keeps the config given to init and shows pages in one of
 * two ways: in a WebDialogFragment, or in a WebView the caller hands over. Each of these two setup
 * calls clears the field the other one uses. For a caller's WebView, a bridge handler passes every
 * message from the page to handleJsAction. That method dispatches on the message's function name:
 * it forwards some messages to the host's listener, opens URLs, closes the page, logs to the
 * console or makes HTTP requests, and answers through the bridge callback. nativeToJs sends
 * messages the other way, to whichever page mode is active.
 */
package com.tortatix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.activity.dialog.WebDialogFragment;
import com.tortatix.activity.manager.ErrorMessages;
import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.activity.manager.StoragePermissionManager;
import com.tortatix.activity.manager.UniWebViewClientManager;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.CustomInfo;
import com.tortatix.activity.models.InfoFactory;
import com.tortatix.activity.models.JsLog;
import com.tortatix.activity.models.OpenOutInfo;
import com.tortatix.activity.models.ShareInfo;
import com.tortatix.activity.models.TestNetInfo;
import com.tortatix.activity.upload.HttpCallback;
import com.tortatix.activity.upload.HttpRequest;
import com.tortatix.activity.util.AesUtil;
import com.tortatix.activity.util.JsonUtil;
import com.tortatix.activity.util.ResourceUtil;
import com.tortatix.activity.util.WebUtil;
import com.tortatix.console.log.PLog;
import com.tortatix.console.manager.ConsoleManager;
import com.tortatix.jsbridge.BridgeHandler;
import com.tortatix.jsbridge.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivitySDKImpl implements ActivitySDKInterface {

    /**
     * At most one of dialog and webView is non-null after either setup call, and nativeToJs checks
     * dialog first.
     */
    private WebDialogFragment dialog;
    private WebView webView;
    private ActivityConfig config;

    /**
     * This method reads config, so init must have stored a config first. It runs again on each
     * setup call, with the context that setup call has.
     */
    private void initManagers(Context context) {
        //init ErrorMesaages manager
        ErrorMessages.getInstance().init(context);
        //init StoragePermissionManager
        StoragePermissionManager.getInstance().init(context);
        //init DFGA
        DfgaManager.getInstance().setDelegate(config.mDfgaInterface, ResourceUtil.getStringById(context, "dfga_not_impl"));
        //init screen manager
        ScreenManager2.getInstance().init(context);
    }

    /**
     * Encrypts the fields named in the encrypt list and rebuilds the JSON data.
     */
    private void rewriteParams(TestNetInfo info) {
        // The encrypt value is a comma-separated list of keys. For example, "a,b" splits into
        // ["a","b"], and each of those keys in the data is encrypted in place.
        String encrypt = info.getEncrypt();
        String[] split = encrypt.split(",");
        HashMap<String, String> hashMap = JsonUtil.parseJsonToMap(info.getData());
        PLog.i("size = " + hashMap.size());
        for (String key : split) {
            // A key that is missing from the data is looked up as null. If encryption throws, the
            // exception is logged and that key keeps its plain value.
            String value = hashMap.get(key);
            try {
                String encryptValue = AesUtil.encrypt(value);
                if (encryptValue.contains("+")) {
                    // Each '+' in the encrypted text becomes '-'. For example, "ab+c+" becomes
                    // "ab-c-".
                    encryptValue = encryptValue.replaceAll("\\+", "-");
                }
                hashMap.put(key, encryptValue);
            } catch (Exception e) {
                e.printStackTrace();
                PLog.e(e.toString());
            }
        }
        // The JSON is rebuilt by hand, and every value becomes a quoted string. The comma is added
        // only while i is below the map size, so there is no trailing comma. For example, a map of
        // a→1 and b→2 gives {"a":"1","b":"2"}, and an empty map gives {}. Keys come out in HashMap
        // order, not in their original order.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        int i = 0;
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            buffer.append(JSONObject.quote(entry.getKey()));
            buffer.append(":");
            buffer.append(JSONObject.quote(entry.getValue()));
            i++;
            buffer.append(i < hashMap.size() ? "," : "");
        }
        buffer.append("}");
        PLog.e(buffer.toString());
        info.setData(buffer.toString());

    }

    @SuppressLint("StaticFieldLeak")
    private void handleAjax(TestNetInfo info, final ResponseCallback callback) {
        // 1. check the url
        if (!WebUtil.isHttpUrl(info.getUrl())) {
            // An invalid URL is answered with the error text for -2, and a missing network with
            // the text for -3. The request is not sent in either case.
            respond(callback, ErrorMessages.getInstance().getErrorMessage(-2));
            return;
        }

        // 2. check if no network
        if (!WebUtil.isNetworkAvailable(webView.getContext())) {
            respond(callback, ErrorMessages.getInstance().getErrorMessage(-3));
            return;
        }

        String method = info.getMethod();
        // Any method other than "get", in any letter case and including null, maps to POST.
        final HttpRequest.HttpMethod httpMethod = "get".equalsIgnoreCase(method)
                ? HttpRequest.HttpMethod.GET :  HttpRequest.HttpMethod.POST;

        //rewrite params
        String finalUrl = info.getUrl();
        // rewriteParams must run before the data is parsed here, so that the request carries the
        // encrypted values.
        rewriteParams(info);
        PLog.i(info.getData());
        HashMap<String, String> hashMap = JsonUtil.parseJsonToMap(info.getData());
        if ("get".equalsIgnoreCase(method)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("?");
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                buffer.append(Uri.encode(entry.getKey()));
                buffer.append("=");
                buffer.append(Uri.encode(entry.getValue()));
                buffer.append("&");
            }
            buffer.append("ostype=android");
            finalUrl += buffer.toString();
            PLog.e(finalUrl);
        }

        HttpRequest request = new HttpRequest(finalUrl,
                httpMethod);
        if ("post".equalsIgnoreCase(method)) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
            // A POST sends the same fields as request parameters, plus ostype.
            request.addParam("ostype", "android");
        }
        request.send(new HttpCallback<String>() {

            @Override
            public void onSuccess(String entity) {
                // Newlines are removed before the body reaches the page. For example,
                // "{\n\"a\":1\n}" becomes {"a":1}.
                if (entity.contains("\n")) {
                    entity = entity.replaceAll("\\n", "");
                }
                PLog.e(entity);
                respond(callback, entity);
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                // On failure the page receives the exception's toString(), not one of the
                // ErrorMessages codes.
                respond(callback, e.toString());
            }
        });
    }

    private void respond(final ResponseCallback callback, String info) {
        callback.onResponse(info);
    }

    private void handleJsAction(final String data, final ResponseCallback callback) {
        PLog.d(data);
        // Without a config the method returns and the callback is never called, so the page gets
        // no reply.
        if (config == null) {
            PLog.e("config can't be null!!! please invoke ActivitySDK#init first!!!");
            return;
        }

        // The casts below depend on InfoFactory returning the subclass that matches each function
        // name.
        BaseInfo baseInfo = InfoFactory.parse(data);
        PLog.d(baseInfo.toString() + "-" + baseInfo.getFuncname());

        // getUserMes, custom and share all pass the raw message to the host's listener. If no
        // listener is set, the page gets the error text for -4.
        if (("getUserMes").equals(baseInfo.getFuncname())) {
            if (config.mOnJsActionListener != null) {
                config.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                    @Override
                    public void onResult(String info) {
                        // The host's reply is cleaned before it goes back: "%22" becomes a double
                        // quote, and every backslash is removed. For example, {%22id%22:\"7\"}
                        // becomes {"id":"7"}.
                        if (info.contains("%22")) {
                            info = info.replaceAll("%22", "\"");
                        }
                        if (info.contains("\\")) {
                            info = info.replaceAll("\\\\", "");
                        }
                        callback.onResponse(info);
                        PLog.e(info);
                    }
                });
            } else {
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-4));
            }
        } else if (("custom").equals(baseInfo.getFuncname())) {
            CustomInfo customInfo = (CustomInfo) baseInfo;
            // A custom message with an empty type gets -2. The type "report" also sends the event
            // to DfgaManager, and the message is then forwarded to the listener like any other
            // custom message.
            if (TextUtils.isEmpty(customInfo.getmType())) {
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
                return;
            }
            if ("report".equals(customInfo.getmType())) {
                DfgaManager.getInstance().reportCustomizeWebUrl(customInfo.getmEvent());
            }
            if (config.mOnJsActionListener != null) {
                config.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                    @Override
                    public void onResult(String info) {
                        if (info.contains("%22")) {
                            info = info.replaceAll("%22", "\"");
                        }
                        if (info.contains("\\")) {
                            info = info.replaceAll("\\\\", "");
                        }
                        callback.onResponse(info);
                        PLog.e(info);
                    }
                });
            } else {
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-4));
            }
        } else if (("share").equals(baseInfo.getFuncname())) {
            ShareInfo shareInfo = (ShareInfo) baseInfo;
            // A share is rejected with -2 only when the URL is not http and both the image and the
            // content are empty. Any one of these being present lets it through.
            if (!(WebUtil.isHttpUrl(shareInfo.getUrl())) && (TextUtils.isEmpty(shareInfo.getImg()) && TextUtils.isEmpty(shareInfo.getContent()))) {
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
                return;
            }
            if (config.mOnJsActionListener != null) {
                config.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                    @Override
                    public void onResult(String info) {
                        if (info.contains("%22")) {
                            info = info.replaceAll("%22", "\"");
                        }
                        if (info.contains("\\")) {
                            info = info.replaceAll("\\\\", "");
                        }
                        callback.onResponse(info);
                        PLog.e(info);
                    }
                });
            } else {
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-4));
                return;
            }
        } else if (("safariOpen").equals(baseInfo.getFuncname())) {
            // safariOpen never calls the callback, even on success. Only the type "openOuter"
            // opens anything: it sends an ACTION_VIEW intent, started through the WebView's
            // context, so nothing opens while webView is null.
            OpenOutInfo openOutInfo = (OpenOutInfo) baseInfo;
            String url = openOutInfo.getUrl();
            if (!WebUtil.isHttpUrl(url)) {
                callback.onResponse(ErrorMessages.getInstance().getErrorMessage(-2));
                return;
            }

            if (("openOuter").equals(openOutInfo.getType())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (webView != null) webView.getContext().startActivity(intent);
            }
        } else if (("close").equals(baseInfo.getFuncname())) {
            //clear console
            ConsoleManager.getInstance().release();
            if (webView != null) {
                //clear history
                PLog.d("clear webview");
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
            }

            //callback
            if (config.mOnWebCloseListener != null) {
                PLog.d("onWebClose");
                config.mOnWebCloseListener.onWebClose();
            }
        } else if (("log").equals(baseInfo.getFuncname())) {
            JsLog jsLog = (JsLog) baseInfo;
            // The log text and level are handed to the console, and no reply is sent.
            ConsoleManager.getInstance().addLog(jsLog.getLog(), jsLog.getLevel(), baseInfo.getFuncname());
        } else if (("ajax").equals(baseInfo.getFuncname())) {
            handleAjax((TestNetInfo) baseInfo, callback);
        } else {

            // Any function name not handled above, other than showConsole, is ignored with no
            // reply.
            if (("showConsole")
                    .equals(
                            baseInfo.getFuncname())) {
                //show console
                showConsole(webView);
            }
        }
    }

    /**
     * The console is created only when it is not already showing and the view is non-null. PLog is
     * enabled first, so the console's own logging is on.
     */
    public void showConsole(View view) {
        boolean isShowing = ConsoleManager.getInstance().isShowing();
        PLog.e("isShowing = " + isShowing + ", mBrower " + (view == null ? "= null" : "!= null"));
        if (!isShowing && view != null) {
            PLog.init(true);
            ConsoleManager.getInstance().init(view);
        }
    }

    @Override
    public void init(ActivityConfig config) {
        // The log line runs before the null check, so a null config is logged as "null" and then
        // rejected.
        Log.d("activitysdk", "debug = " + (config == null ? "null" : config.mDebug));
        if (config == null) {
            throw new NullPointerException("config can't be null!!!");
        }
        this.config = config;
        // Logging is turned on whatever value mDebug has.
        PLog.init(true, "activitysdk");
    }

    @Override
    public void nativeToJs(String message, String description) {
        // A null or empty message is rejected, but description may be null.
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("type can't be null!!!");
        }

        // The dialog wins if it is set. Otherwise the message goes through
        // UniWebViewClientManager, which setUniWebView initialised with this WebView.
        if (dialog != null) {

            dialog.sendToJs(message, description);

        } else if (webView != null) {

            UniWebViewClientManager.getInstance().nativeToJs(message, description);

        } else {
            // If neither page mode is set, the message is only logged and dropped.
            PLog.e("please show activity url first!!!");
        }

    }

    @Override
    public void release() {
        PLog.d("release");
        // Only the console is released here. The config, dialog and webView stay as they are, so a
        // later call can still use them.
        ConsoleManager.getInstance().release();
    }

    @Override
    public String sdkVersion() {
        return "1.4.0";
    }

    @Override
    public void setUniWebView(final WebView uniWebView, WebViewClient client) {
        // instanceof is false for null, so isWebView is true exactly when uniWebView is non-null.
        // The null check after it throws before any state changes.
        boolean isWebView = (uniWebView instanceof WebView);
        PLog.d("uniWebView: " + isWebView);
        if (uniWebView == null) throw new NullPointerException("uniWebView can't be null!!!");
        if (config == null)
            throw new NullPointerException("config can't be null!!! please invoke ActivitySDK#init first!!!");

        if (isWebView) {
            initManagers(uniWebView.getContext());
            DfgaManager.getInstance().initAppInfo(sdkVersion());

            webView = uniWebView;
            // Switching to the caller's WebView drops the dialog, so nativeToJs now goes to the
            // WebView.
            dialog = null;

            //handle web webView
            WebViewClient webViewClient = client == null ? new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    UniWebViewClientManager.getInstance().onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    UniWebViewClientManager.getInstance().onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    UniWebViewClientManager.getInstance().onReceivedError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Only the request-based overload checks the Android version. The String-based
                    // overload below always defers to the manager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return UniWebViewClientManager.getInstance().shouldOverrideUrlLoading(view, request);
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return UniWebViewClientManager.getInstance().shouldOverrideUrlLoading(view, url);
                }
            } : client;

            // The bridge handler is registered before the client is set. Every message from the
            // page then goes through handleJsAction.
            UniWebViewClientManager.getInstance().init(webView, config, new BridgeHandler() {
                @Override
                public void handle(String data, ResponseCallback callback) {
                    PLog.d(data);
                    handleJsAction(data, callback);
                }
            });
            webView.setWebViewClient(webViewClient);

        }
    }

    @Override
    public void showWMWebViewWithUrl(final Activity activity, String url) {
        // A second call while the dialog is showing is ignored. A dialog that exists but is no
        // longer showing is replaced.
        if (dialog != null && dialog.isDialogShowing()) {
            PLog.d("dialog is showing");
            return;
        }

        initManagers(activity);

        dialog = WebDialogFragment.newInstance(url);
        dialog.setConfig(config);
        // The dialog is shown with the activity's framework FragmentManager, under the tag
        // "activity".
        dialog.show(activity.getFragmentManager(), "activity");

        // webView is cleared so that actions which need a WebView, such as safariOpen and close,
        // skip their WebView steps while the dialog is in use.
        webView = null;
    }

}
