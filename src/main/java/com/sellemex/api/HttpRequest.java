/*
 * Holds the settings for one HTTP call: URL, connect and read timeouts, charset, a short type
 * code, an optional proxy, and a header map that HttpPostClient sends as form fields. Instances
 * come only from the two factory methods, which return null when the context is null or the URL is
 * empty. The constructor fills in UTF-8, 10-second timeouts and a no-op callback, then chooses a
 * proxy from the current network state.
 */
package com.sellemex.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    /**
     * One empty Callback shared by all instances, so listener is never null after construction.
     */
    private static Callback DEFAULT_LISTENER =  new Callback() { };

    private String url;
    private Callback listener;
    private int connectTimeout;
    private int readTimeout;
    private String charset;
    private short type;
    private Proxy proxy;

    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();

    private HttpRequest(Context context, String url, short type) {
        charset = "UTF-8";
        connectTimeout = 10 * 1000;
        readTimeout = 10 * 1000;
        this.listener = DEFAULT_LISTENER;
        this.url = url;
        this.type = type;
        configureProxy(context);
    }

    public static HttpRequest create(Context context, String url, short type) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }

        return new HttpRequest(context, url, type);
    }

    /**
     * The given map is stored as is, not copied, so later changes by the caller show up in the
     * request; a null map keeps the empty HashMap.
     */
    public static HttpRequest createWithHeaders(Context context, String url, short type, Map<String, String> headers) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }

        HttpRequest request = new HttpRequest(context, url, type);
        if (headers != null) {
            request.headers = headers;
        }
        return request;
    }

    /**
     * Sets an HTTP proxy only on a mobile network, on an SDK level at or below JELLY_BEAN, and
     * when the helper returns an address. When that helper returns null, proxy keeps its earlier
     * value, which is null for a new instance.
     */
    private void configureProxy(Context context) {
        NetworkHelper networkHelper = NetworkHelper.getInstance(context);
        if (networkHelper.getNetworkType() == ConnectivityManager.TYPE_MOBILE
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            InetSocketAddress proxyAddress = networkHelper.getProxyAddress();
            if (proxyAddress != null) {
                proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
            }
        } else {
            proxy = null;
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Taken as milliseconds by HttpPostClient.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public interface Callback {

    }
}
