/*
 * Holds the settings for a single HTTP call: the URL, form parameters, body, headers, timeouts and
 * an optional proxy. The constructor fills in the defaults, builds a user-agent string shared by
 * all instances, and decides on a proxy from the network type and platform level. buildQuery
 * passes the parameters through the current encoder, which is the shared default unless setEncoder
 * swapped it. The getters expose these values for whatever code performs the request.
 */
package com.evdavan.pay.api;

import android.content.Context;
import android.os.Build;

import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.pay.util.RegexUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest
{
    /**
     * Shared by every instance. The constructor installs it, and setEncoder can replace it on a
     * single request.
     */
    private static ParamEncoder defaultEncoder;
    private static String userAgent;
    private static String userAgentFormat = "PaySDK/%s (android os %s;mobile  manufacturer %s; model %s) ";
    private String body;
    private String charset;
    private int connectTimeout;
    private String contentType;
    private String response;
    private String url;

    static
    {
        // Joins non-empty parameters as URL-encoded key=value pairs separated by '&'
        defaultEncoder = new ParamEncoder() {

            @Override
            public String encode(Map<String, String> params)
            {
                // A null map yields null rather than an empty string, so buildQuery can return
                // null.
                if (params == null)
                {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (String s : params.keySet()) {
                    String value = params.get(s);
                    // A null or empty value drops its key entirely. For example, {a="1", b="",
                    // c="x y"} encodes to "a=1&c=x+y", in the map's key iteration order.
                    if (!RegexUtils.isEmpty(value)) {
                        sb.append(s);
                        sb.append("=");
                        sb.append(URLEncoder.encode(value));
                        sb.append("&");
                    }
                }
                // Strips the trailing '&' left by the loop. When every value was empty, the
                // builder stays empty and "" is returned.
                if (sb.length() > 1)
                {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        };
    }

    private ParamEncoder encoder;
    private boolean followRedirects;
    private HashMap<String, String> headers;
    private short mode;
    private Map<String, String> params;
    private int readTimeout;
    private Proxy proxy;

    public HttpRequest(Context context,String url, Map<String, String> params)
    {
        this.charset = "UTF-8";
        this.connectTimeout = 25000;
        this.readTimeout = 25000;
        this.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        this.body = "";
        this.encoder = defaultEncoder;
        this.followRedirects = true;
        this.url = url;
        this.mode = 0;
        this.params = params;

        // Built once, on the first construction, and reused afterwards. getUserAgent returns null
        // until some request has been created.
        if (userAgent == null)
        {
            userAgent = String.format(userAgentFormat, "4.1.2", android.os.Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
        }

        NetworkUtil2
                networkChecker = NetworkUtil2.getInstance(context);

        // Only older platforms on this network type route through the system HTTP proxy
        if (networkChecker.getNetworkType() == 0)
        {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            {
                InetSocketAddress proxyAddress = networkChecker.getProxyAddress();

                // When no proxy address is reported, the proxy field stays null and the request
                // connects directly.
                if (proxyAddress != null)
                {
                    this.proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
                }
            }
            else
            {
                this.proxy = null;
            }
        }
        else
        {
            this.proxy = null;
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public final String getResponse()
    {
        return this.response;
    }

    public final void setEncoder(ParamEncoder encoder)
    {
        this.encoder = encoder;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final void setHeaders(HashMap<String, String> headers)
    {
        this.headers = headers;
    }

    public final HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public final void setBody(String body)
    {
        this.body = body;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final short getMode()
    {
        return this.mode;
    }

    public final Map<String, String> getParams()
    {
        return this.params;
    }

    public final int getConnectTimeout()
    {
        return this.connectTimeout;
    }

    public final int getReadTimeout()
    {
        return this.readTimeout;
    }

    public final Proxy getProxy()
    {
        return this.proxy;
    }

    public final String getBody()
    {
        return this.body;
    }

    /**
     * The result depends on whichever encoder is currently set. Calling setEncoder before this
     * changes the query format.
     */
    public final String buildQuery() {
        return this.encoder.encode(this.params);
    }

    /**
     * Turns the parameter map into the string returned by buildQuery.
     */
    public static interface ParamEncoder {
        String encode(Map<String, String> params);
    }// end ParamEncoder interface
}
