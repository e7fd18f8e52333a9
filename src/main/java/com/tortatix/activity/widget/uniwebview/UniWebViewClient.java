package com.tortatix.activity.widget.uniwebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.console.log.PLog;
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

public class UniWebViewClient extends WebViewClient {
    public static final String toLoadJs = "WebViewJavascriptBridge.js";
    /**
     * Pending callbacks keyed by id; each entry is removed when its response arrives.
     */
    Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
    /**
     * Outgoing messages buffered before the first page finishes loading. Setting this to null
     * afterwards is what switches queueMessage to direct dispatch.
     */
    private List<BridgeMessage> startupMessage = new ArrayList<BridgeMessage>();
    Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private WebView webView;

    /**
     * 发送回执消息
     */
    private void dispatchMessage(BridgeMessage message) {
        // The JSON is embedded in a single-quoted JavaScript string, so it is escaped first. A
        // backslash followed by anything other than u, t, r or n gets two more backslashes in
        // front of it. Each double or single quote that does not already follow a backslash gets
        // one. Example: {"a":"b"} becomes {\"a\":\"b\"}. A quote at the very start of the text has
        // no character before it, so it is not matched.
        String messageJSON = message.toJson();
        messageJSON = messageJSON.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJSON = messageJSON.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJSON = messageJSON.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        String javascriptCommand = String.format("javascript:%s('%s');", "WebViewJavascriptBridge._handleMessageFromNative", messageJSON);

        // Off the main thread the message is posted to the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (webView != null) {
                this.webView.loadUrl(javascriptCommand);
            } else {
                throw new NullPointerException("UniWebView can't be null!!!");
            }
        } else {
            // Re-enters this method on the main thread, where the WebView call is made; the
            // message itself is not changed.
            new Handler(Looper.getMainLooper()).post(() -> dispatchMessage(message));
        }
    }

    /**
     * 加载Url,并且根据responseCallback处理回执消息
     */
    private void loadUrl(String url, ResponseCallback responseCallback) {
        // Throws if setWebView was not called. The callback is stored under the id that BridgeUtil
        // derives from the same URL, where handlerReturnData later finds it.
        if (webView != null) {
            this.webView.loadUrl(url);
        } else {
            throw new NullPointerException("UniWebView can't be null!!!");
        }
        this.responseCallbacks.put(BridgeUtil.createCallbackId(url), responseCallback);
    }

    private void queueMessage(BridgeMessage message) {
        // A null list means the page has already finished loading, so the message is sent
        // immediately instead of waiting.
        if (this.startupMessage != null) {
            this.startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    void flushMessageQueue() {
        // Off the main thread this method does nothing; unlike dispatchMessage, it does not repost
        // itself.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(
                    "javascript:WebViewJavascriptBridge._fetchQueue();",
                    new ResponseCallback() {
                        @Override
                        public void onResponse(final String data) {
                            //调用前端方法 WebViewJavascriptBridge._fetchQueue 返回数据
                            List<BridgeMessage> list = null;

                            try {
                                // Data that cannot be parsed is logged and the whole batch is
                                // dropped; a null or empty list is also ignored.
                                list = BridgeMessage.parseMessages(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            if (list == null || list.size() == 0) {
                                return;
                            }

                            for (int i = 0; i < list.size(); i++) {
                                BridgeMessage message = list.get(i);
                                BridgeHandler handler;
                                String responseId = message.getResponseId();

                                // A message with a response id answers an earlier native call. Its
                                // callback runs once and is removed; an unknown id is just
                                // removed.
                                if (!TextUtils.isEmpty(responseId)) {
                                    ResponseCallback callback = responseCallbacks.get(responseId);
                                    if (callback != null) {
                                        callback.onResponse(message.getResponseData());
                                    }
                                    responseCallbacks.remove(responseId);
                                } else {
                                    ResponseCallback responseCallback = null;

                                    final String callbackId = message.getCallbackId();

                                    // A message with a callback id expects a reply, so the handler
                                    // receives a callback that queues a BridgeMessage carrying
                                    // that id and the reply data back to the page. Without a
                                    // callback id, replies are discarded.
                                    if (!TextUtils.isEmpty(callbackId)) {
                                        responseCallback = new ResponseCallback() {
                                            @Override
                                            public void onResponse(String responseData) {
                                                BridgeMessage msg = new BridgeMessage();
                                                msg.setCallbackId(callbackId);
                                                msg.setResponseData(responseData);
                                                queueMessage(msg);
                                            }
                                        };
                                    } else {
                                        responseCallback = new ResponseCallback() {
                                            @Override
                                            public void onResponse(String responseData) {

                                            }
                                        };
                                    }

                                    handler = null;
                                    if (!TextUtils.isEmpty(message.getHandlerName())) {
                                        handler = messageHandlers.get(message.getHandlerName());
                                    }

                                    // A message that names no handler, or names one that is not
                                    // registered, is dropped without a reply.
                                    if (handler != null) {
                                        handler.handle(message.getData(), responseCallback);
                                    }
                                }

                            }
                        }
                    }
            );
        }

    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    void handlerReturnData(String url) {
        String functionName = BridgeUtil.getResponseId(url);
        ResponseCallback callback = this.responseCallbacks.get(functionName);
        String data = BridgeUtil.getResponseData(url);
        if (callback != null) {
            callback.onResponse(data);
            responseCallbacks.remove(functionName);
            return;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DfgaManager.getInstance().reportFinishOpenWebUrl(url, "unityweb");

        PLog.d("url = " + url);
        // toLoadJs is a non-empty constant, so the bridge script is injected after every page that
        // finishes loading.
        if (!TextUtils.isEmpty(toLoadJs)) {
            BridgeUtil.injectJs(view, toLoadJs);
        }

        // Once the buffered list has been sent it is set to null, so later finished pages skip
        // this block and queueMessage dispatches directly.
        if (getStartupMessage() != null) {
            for (BridgeMessage message : getStartupMessage()) {
                dispatchMessage(message);
            }
            setStartupMessage(null);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DfgaManager.getInstance().reportStartOpenWebUrl(url, "unityweb");

        PLog.d("url = " + url);
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        PLog.e("code = " + error.getErrorCode());
        PLog.e("description = " + error.getDescription());
        PLog.d("url = " + request.getUrl().toString());

        // The error is reported together with a small JSON detail string holding the error code
        // and the description.
        DfgaManager.getInstance().reportErrorOpenWebUrl(request.getUrl().toString(), "unityweb", "{\"code\":" + error.getErrorCode() +
                ", \"description\":\"" + error.getDescription().toString() + "\"}");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            // A null handler is ignored; registering a second handler under the same name replaces
            // the first.
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Below Android N this overload falls back to the default behavior; on those versions,
        // bridge URLs go through the String overload instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            try {
                // If decoding fails, the raw URL is used unchanged.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (url.startsWith("yy://return/")) { // 如果是返回数据
                handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
                flushMessageQueue();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (url.startsWith("yy://return/")) { // 如果是返回数据
            handlerReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            flushMessageQueue();
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }
}
