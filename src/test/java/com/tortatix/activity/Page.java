package com.tortatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Plays the page's side of the JS bridge (assets/WebViewJavascriptBridge.js) on a WebView. */
final class Page {
    private static final String FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";

    static List<String> scripts(WebView view) {
        return ((PageShadow) Shadow.extract(view)).scripts;
    }

    /** The page sends one message: it signals a yy:// url, native fetches the queue, the page answers. */
    static void send(WebView view, JSONObject message) throws Exception {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        List<String> scripts = scripts(view);
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", scripts.get(scripts.size() - 1));
        String queue = new JSONArray().put(message).toString();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    /** callHandler("callWmNative", action, callback) with the callback's id. */
    static void call(WebView view, String callbackId, JSONObject action) throws Exception {
        send(view, new JSONObject().put("handlerName", "callWmNative").put("data", action.toString())
                .put("callbackId", callbackId));
    }

    /** The messages native sent to the page, oldest first. */
    static List<JSONObject> received(WebView view) throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : scripts(view)) {
            if (script.startsWith(FROM_NATIVE)) {
                String literal = script.substring(FROM_NATIVE.length(), script.length() - "');".length());
                StringBuilder json = new StringBuilder();
                for (int i = 0; i < literal.length(); i++) {
                    char c = literal.charAt(i);
                    char next = i + 1 < literal.length() ? literal.charAt(i + 1) : 0;
                    // a JavaScript string literal: a backslash keeps the next char, except before u, t, r, n
                    if (c == '\\' && "utrn".indexOf(next) < 0) {
                        c = next;
                        i++;
                    }
                    json.append(c);
                }
                messages.add(new JSONObject(json.toString()));
            }
        }
        return messages;
    }

    /** The reply to the page's call with callbackId, waiting up to 5 s for the network. */
    static String reply(WebView view, String callbackId) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject m : received(view)) {
                if (callbackId.equals(m.optString("responseId"))) {
                    return m.optString("responseData", null);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
