package com.tortatix.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bridge's URL conventions and the loading of its page script (assets/WebViewJavascriptBridge.js).
 * Native asks the page for its queued messages with "javascript:WebViewJavascriptBridge._fetchQueue();";
 * the page answers by loading "yy://return/_fetchQueue/{messages json}", so the function name is the
 * key under which the answer is awaited.
 */
public class BridgeUtil {
    static final String YY_RETURN_DATA = "yy://return/";
    static final String YY_SCHEMA = "yy://";
    static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";
    private static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunName(String jsUrl) {
        String name = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
        int end = name.indexOf('(');
        return end < 0 ? name : name.substring(0, end);
    }

    public static String createCallbackId(String jsUrl) {
        return parseFunName(jsUrl);
    }

    /** "yy://return/_fetchQueue/[...]" gives "_fetchQueue". */
    public static String getCallbackId(String returnUrl) {
        String rest = returnUrl.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public static String getResponseId(String returnUrl) {
        return getCallbackId(returnUrl);
    }

    /** "yy://return/_fetchQueue/[...]" gives "[...]"; null when the url carries no data. */
    public static String getResponseData(String returnUrl) {
        String rest = returnUrl.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /** Loads the bridge script into the page; an empty path means the bundled script. */
    public static void injectBridge(WebView view, String assetPath) {
        injectJs(view, TextUtils.isEmpty(assetPath) ? BRIDGE_JS : assetPath);
    }

    /** Runs a script from the app's assets in the page. */
    public static void injectJs(WebView view, String assetPath) {
        String js = readAsset(view.getContext(), assetPath);
        if (js != null) {
            view.evaluateJavascript(js, null);
        }
    }

    private static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
