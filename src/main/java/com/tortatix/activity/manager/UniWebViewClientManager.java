package com.tortatix.activity.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.activity.util.JsonUtil;
import com.tortatix.activity.util.ResourceUtil;
import com.tortatix.activity.util.WebUtil;
import com.tortatix.console.log.PLog;
import com.tortatix.console.manager.ConsoleManager;
import com.tortatix.jsbridge.BridgeHandler;
import com.tortatix.jsbridge.BridgeMessage;
import com.tortatix.jsbridge.BridgeUtil;
import com.tortatix.jsbridge.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniWebViewClientManager {

    /**
     * Waiting replies, keyed either by generated JAVA_CB ids or by the function name taken from a
     * javascript: URL. Each entry is removed after its first response.
     */
    Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
    private WebView webView;
    /**
     * While non-null, the page has not finished and outgoing messages are kept here.
     * onPageFinished sets it to null and init never restores it, so after the first finished page,
     * later messages are sent at once.
     */
    private List<BridgeMessage> startupMessage = new ArrayList<BridgeMessage>();
    Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /**
     * Raised once for each message that carries a callback, so generated ids stay distinct even
     * when the timestamp repeats.
     */
    private long uniqueId = 0;
    private ActivityConfig mConfig;
    /**
     * Gate for nativeToJs, set only by onPageFinished and cleared by the constructor and init.
     */
    private boolean isPageFinished;

    private UniWebViewClientManager() {
        isPageFinished = false;
    }

    public static UniWebViewClientManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final UniWebViewClientManager INSTANCE = new UniWebViewClientManager();
    }

    /**
     * A null handler is ignored by registerHandler. A second init replaces the handler registered
     * under "callWmNative".
     */
    public void init(WebView webView, ActivityConfig config, BridgeHandler handler) {
        this.webView = webView;
        mConfig = config;
        isPageFinished = false;
        registerHandler("callWmNative", handler);
    }

    /**
     * Before the page finishes, the call is only logged and the message is dropped, not queued. A
     * reply from the page goes to mOnJsActionListener, and its result is only logged.
     */
    public void nativeToJs(String function, String data) {
        if (isPageFinished) {
            String json = JsonUtil.buildJsonMessage(function, data);
            PLog.d("json: " + json);
            doSend("nativeToJs", json, new ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    if (mConfig != null) {
                        if (mConfig.mOnJsActionListener != null) {
                            mConfig.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                                @Override
                                public void onResult(String errorMsg) {
                                        PLog.d("result = " + errorMsg);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            PLog.e("activity url is loading... please invoke nativeToJs(String, String) after onPageFinished()!!!");
        }
    }

    private void doSend(String handlerName, String data, ResponseCallback callBack) {
        BridgeMessage m = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callBack != null) {
            // For example, the third callback message sent at thread time 1234 ms gets the id
            // "JAVA_CB_3_1234". currentThreadTimeMillis is thread CPU time, not wall-clock time.
            String callbackStr = String.format("JAVA_CB_%s", ++uniqueId + ("_" + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, callBack);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(BridgeMessage message) {
        // messages are held back until the page has finished loading
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(BridgeMessage message) {
        // escape backslashes and quotes so the json fits into a JavaScript string literal
        String messageJson = message.toJson();
        // Doubles each backslash that is not followed by u, t, r or n. For example, the JSON text
        // \" becomes \\\", which the JavaScript literal reads back as \".
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Unescaped double quotes get a backslash, which the JavaScript literal drops again.
        // Unescaped single quotes must get one, because the command wraps the JSON in single
        // quotes.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        // WebView.loadUrl must run on the main thread. From any other thread the message is
        // posted there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if(webView == null) {
                throw new NullPointerException("UniWebView can't be null!!!");
            }
            webView.loadUrl(javascriptCommand);
        } else {
            // Posts the original message, so the escaping above runs again on the main thread from
            // toJson rather than reusing messageJson.
            new Handler(Looper.getMainLooper()).post(() -> dispatchMessage(message));
        }
    }

    private List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    private void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /**
     * Only an http URL on an allowed domain counts as finished. Any other page leaves the held
     * messages waiting and nativeToJs stays closed.
     */
    public void onPageFinished(WebView view, String url) {
        if (!WebUtil.isHttpUrl(url)){
            return;
        }
        if (!WebUtil.isAllowedUrl(url, mConfig.mWebSecurityDomains)) {
            return;
        }
        isPageFinished = true;
        DfgaManager.getInstance().reportFinishOpenWebUrl(url, "unityweb");
        PLog.i("url = " + url);
        // The bridge is injected before the held messages are sent, so they reach the page's
        // handling function only after it exists.
        BridgeUtil.injectBridge(view, "");
        if (getStartupMessage() != null) {
            for (BridgeMessage m : getStartupMessage()) {
                dispatchMessage(m);
            }
            // Setting the list to null makes queueMessage dispatch directly from now on.
            setStartupMessage(null);
        }
        if (mConfig.mDebug) {
            showConsole(view);
        }
    }

    /**
     * With a network, an allowed http URL returns without closing, while a disallowed http URL
     * shows the security toast and then closes. A non-http URL, or no network at all, goes
     * straight to the close listener.
     */
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        DfgaManager.getInstance().reportStartOpenWebUrl(url, "unityweb");
        PLog.d("url = " + url);
        if (WebUtil.isNetworkAvailable(webView.getContext())) {
            if (!WebUtil.isAllowedUrl(url, mConfig.mWebSecurityDomains) && WebUtil.isHttpUrl(url)) {
                Toast.makeText(webView.getContext(), ResourceUtil.getStringById(webView.getContext(), "security_domain_tip"), Toast.LENGTH_SHORT).show();
            } else if (WebUtil.isHttpUrl(url)) {
                return;
            }
        }
        if (mConfig.mOnWebCloseListener != null) {
            PLog.d("onWebClose");
            mConfig.mOnWebCloseListener.onWebClose();
        }
    }

    /**
     * WebResourceRequest and WebResourceError exist only on newer API levels, hence the lint
     * suppression. The error is reported as a small JSON string with its code and description.
     */
    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        PLog.e("code = " + error.getErrorCode());
        PLog.e("description = " + error.getDescription());
        PLog.e("url = " + request.getUrl().toString());
        DfgaManager.getInstance().reportErrorOpenWebUrl(request.getUrl().toString(), "unityweb",
                "{\"code\":" + error.getErrorCode() + ", \"description\":\"" + error.getDescription().toString() + "\"}");
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            PLog.i(url);
            try {
                // UTF-8 is a standard charset on the Java platform. If decoding still fails, the
                // raw URL is checked as it is.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (url.startsWith("yy://return/")) {
                handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
                flushMessageQueue();
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as the request overload, without the version gate.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PLog.i(url);
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.startsWith("yy://return/")) {
            handlerReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            flushMessageQueue();
            return true;
        }
        return false;
    }

    private void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", new ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    List<BridgeMessage> list = null;
                    try {
                        // A batch that fails to parse is dropped whole.
                        list = BridgeMessage.parseMessages(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        BridgeMessage m = list.get(i);
                        String responseId = m.getResponseId();
                        // A response id answers an earlier native message. Its callback runs once
                        // and is removed, and an unknown id is ignored.
                        if (!TextUtils.isEmpty(responseId)) {
                            ResponseCallback function = responseCallbacks.get(responseId);
                            String responseData = m.getResponseData();
                            if (function != null) {
                                function.onResponse(responseData);
                                responseCallbacks.remove(responseId);
                            }
                        } else {
                            ResponseCallback responseFunction = null;
                            final String callbackId = m.getCallbackId();
                            // When the page gave a callback id, the handler's result is queued
                            // back as a message whose response id is that callback id. Otherwise
                            // the result is discarded.
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = new ResponseCallback() {
                                    public void onResponse(String resultData) {
                                        BridgeMessage responseMsg = new BridgeMessage();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(resultData);
                                        queueMessage(responseMsg);
                                    }
                                };
                            } else {
                                responseFunction = new ResponseCallback() {
                                    public void onResponse(String resultData) {
                                    }
                                };
                            }
                            BridgeHandler handler;
                            if(!TextUtils.isEmpty(m.getHandlerName())) {
                                handler = messageHandlers.get(m.getHandlerName());
                            }else{
                                handler = null;
                            }
                            // The handler runs only while the WebView's current page is allowed.
                            // Otherwise the message and its callback are dropped without a reply.
                            if (handler != null && isAllowedPage()){
                                handler.handle(m.getData(), responseFunction);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when the WebView, its current URL or the config is missing.
     */
    private boolean isAllowedPage() {
        String pageUrl = webView == null ? null : webView.getUrl();
        return pageUrl != null && mConfig != null && WebUtil.isAllowedUrl(pageUrl, mConfig.mWebSecurityDomains);
    }

    private void loadUrl(String jsUrl, ResponseCallback returnCallback) {
        if (webView == null) {
            throw new NullPointerException("UniWebView can't be null!!!");
        }
        webView.loadUrl(jsUrl);
        // The callback is keyed by the name BridgeUtil.parseFunName derives from the URL.
        // handlerReturnData looks callbacks up through BridgeUtil.getCallbackId of the return URL.
        responseCallbacks.put(BridgeUtil.parseFunName(jsUrl), returnCallback);
    }

    /**
     * Turns on PLog and sets up the console on the given view only when no console is showing.
     */
    public void showConsole(View webView) {
        boolean isShowing = ConsoleManager.getInstance().isShowing();
        PLog.e("isShowing = " + isShowing + ", mBrower " + (webView == null ? "= null" : "!= null"));
        if (isShowing == false && webView != null) {
            PLog.init(true, "activitysdk");
            ConsoleManager.getInstance().init(webView);
        }
    }

    /**
     * A return URL whose id has no waiting callback is ignored. A matched callback is removed
     * after one call.
     */
    private void handlerReturnData(String url) {
        String functionName = BridgeUtil.getCallbackId(url);
        ResponseCallback f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getResponseData(url);
        if (f != null) {
            f.onResponse(data);
            responseCallbacks.remove(functionName);
        }
    }

    /**
     * A null handler is ignored, and a second handler under the same name replaces the first.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Removing a name that was never registered has no effect.
     */
    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

}
