/*
 * Carries one request's URL, method code, parameters, timeouts, headers, referer and proxy, and
 * brings the response content type back from HttpClient. The private constructor builds a shared
 * user-agent string once and picks an HTTP proxy only on API 16 and below when the network type is
 * 0; the public constructor runs it first. A swappable ParamEncoder turns parameters into text on
 * demand, and the default builds a URL-encoded query string.
 */
package com.evdavan.sdk.image;

import android.content.Context;
import android.os.Build;

import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
	/**
	 * HttpClient.openConnection switches on these codes and rejects any other value.
	 */
	public final static short GET = 0; // HTTP Get method
	public final static short POST = 1; // HTTP Post method
	public static final short PUT = 2; // HTTP Put method
	public static final short DELETE = 3; // HTTP Delete method

	private String url; // request url
	private Map<String, String> params; // request parameters
	private String charset = "UTF-8"; // request content charset
	/**
	 * Both timeouts are in milliseconds, 25 seconds by default; the useShort methods lower each
	 * one to 5 seconds.
	 */
	private int connectTimeout = 25000; // connect timeout
	private int readTimeout = 25000; // read timeout
	private short method; // request method
	private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
	/**
	 * Set by HttpClient only after a 200 response.
	 */
	private String responseContentType = "";
	private Proxy proxy;
	/**
	 * Static initializers finish before any instance exists, so each request starts with the
	 * default encoder.
	 */
	private ParamEncoder encoder = defaultEncoder;
	private HashMap<String, String> headers; // 需要设置RequestProperty的header

	private static String USER_AGENT_FORMAT = "EvdavanSDK/%s (android os %s;mobile  manufacturer %s; model %s) ";
	/**
	 * Built lazily once per process; two threads racing here both format the same string, so
	 * either write is kept.
	 */
	private static volatile String userAgent;

	private String referer;

	/**
	 * Skips null or empty values, joins the rest as key=value pairs with "&" and drops the
	 * trailing "&": {a:"x y", b:""} gives "a=x+y". Keys are not encoded, a null map gives null,
	 * and a map whose values are all skipped gives "".
	 */
	private static ParamEncoder defaultEncoder = new ParamEncoder() {
		@Override
		public String encode(Map<String, String> params) {
			if (params == null) {
				return null;
			}
			final StringBuilder sb = new StringBuilder();
			for (final String key : params.keySet()) {
				final String val = params.get(key);
				if (TextHelper.isEmptyOrNull(val)) {
					continue;
				}
				sb.append(key);
				sb.append("=");
				sb.append(URLEncoder.encode(val));
				sb.append("&");
			}
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
	};

	private HttpRequest(Context context) {
		if (userAgent == null) {
			userAgent = String.format(USER_AGENT_FORMAT, "4.1.2", Build.VERSION.RELEASE, Build.MANUFACTURER,Build.MODEL);
		}

		// proxy
		NetworkUtil2 network = NetworkUtil2.getInstance(context);
		// No proxy is used unless NetworkUtil2 reports type 0 on API 16 or below and returns a
		// proxy address.
		if (network.getNetworkType() == 0) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				InetSocketAddress proxyAddr = network.getProxyAddress();
				if (proxyAddr != null) {
					proxy = new Proxy(Proxy.Type.HTTP, proxyAddr);
				}
			} else {
				proxy = null;
			}
		} else {
			proxy = null;
		}

	}

	public HttpRequest(Context context, String url, short method,
			Map<String, String> params) {
		this(context);
		this.url = url;
		this.method = method;
		this.params = params;
		
	}

	public static String getUserAgent() {
		return userAgent;
	}
	
	public String getReferer() {
		return referer;
	}

	public void setEncoder(ParamEncoder encoder) {
		this.encoder = encoder;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setResponseContentType(String responseContentType) {
		this.responseContentType = responseContentType;
	}

	public String getUrl() {
		return url;
	}

	public short getMethod() {
		return method;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void useShortConnectTimeout() {
		this.connectTimeout = 5000;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void useShortReadTimeout() {
		this.readTimeout = 5000;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public String getResponseContentType() {
		return responseContentType;
	}

	/**
	 * Delegates to the current encoder, so setEncoder changes both the GET query string and the
	 * POST or PUT body.
	 */
	public String encodeParams() {
		return encoder.encode(params);
	}

	public static interface ParamEncoder {
		String encode(Map<String, String> params);
	}

}
