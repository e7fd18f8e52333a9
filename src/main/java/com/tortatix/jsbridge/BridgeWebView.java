package com.tortatix.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with the JS bridge: the page calls handlers registered here by name (a message with no
 * name goes to the default handler) and native calls the page's handlers with callHandler. Its
 * BridgeWebViewClient hands it the page's yy:// signals. Messages to the page wait until the first
 * page has finished loading.
 */
public class BridgeWebView extends WebView {

    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    @SuppressLint("SetJavaScriptEnabled")
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        BridgeMessage m = new BridgeMessage();
        m.setHandlerName(handlerName);
        m.setData(data);
        if (callback != null) {
            String callbackId = String.format("JAVA_CB_%s", ++uniqueId + ("_" + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(BridgeMessage message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(BridgeMessage message) {
        // the json goes into a single-quoted JavaScript string
        String messageJson = message.toJson();
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(String.format(BridgeUtil.JS_HANDLE_MESSAGE, messageJson));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> dispatchMessage(message));
        }
    }

    /** Injects the page script, then sends what waited for the page. */
    void onPageFinished() {
        BridgeUtil.injectBridge(this, "");
        if (startupMessage != null) {
            for (BridgeMessage m : startupMessage) {
                dispatchMessage(m);
            }
            startupMessage = null;
        }
    }

    /** The page signalled queued messages: fetch them and hand each to its handler or callback. */
    void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        loadUrl(BridgeUtil.JS_FETCH_QUEUE);
        responseCallbacks.put(BridgeUtil.parseFunName(BridgeUtil.JS_FETCH_QUEUE), new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                List<BridgeMessage> list;
                try {
                    list = BridgeMessage.parseMessages(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                for (BridgeMessage m : list) {
                    String responseId = m.getResponseId();
                    if (!TextUtils.isEmpty(responseId)) {
                        ResponseCallback function = responseCallbacks.remove(responseId);
                        if (function != null) {
                            function.onResponse(m.getResponseData());
                        }
                        continue;
                    }
                    final String callbackId = m.getCallbackId();
                    ResponseCallback reply = new ResponseCallback() {
                        @Override
                        public void onResponse(String resultData) {
                            if (!TextUtils.isEmpty(callbackId)) {
                                BridgeMessage responseMsg = new BridgeMessage();
                                responseMsg.setResponseId(callbackId);
                                responseMsg.setResponseData(resultData);
                                queueMessage(responseMsg);
                            }
                        }
                    };
                    BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName())
                            ? defaultHandler : messageHandlers.get(m.getHandlerName());
                    if (handler != null) {
                        handler.handle(m.getData(), reply);
                    }
                }
            }
        });
    }

    /** "yy://return/{name}/{data}": the page's answer to a fetch. */
    void handlerReturnData(String url) {
        String functionName = BridgeUtil.getCallbackId(url);
        ResponseCallback f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onResponse(BridgeUtil.getResponseData(url));
        }
    }
}
