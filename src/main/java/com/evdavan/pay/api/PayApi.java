/*
 * Builds signed requests to the payment backend, parses their JSON replies, and downloads files
 * with optional If-Modified-Since caching. Order data comes from the PayManager singleton.
 * addParams adds the user id and token, then addCommonParams adds a timestamp, app, channel and
 * device ids and an MD5 sign over the map as it stands, and any extra params come last.
 * sendStandardRequest sends the map through HttpClient and decodes the reply with Gson.
 * getOrderForwardUrl instead re-signs a chosen map and turns it into a GET URL. Each instance
 * holds one application context and one HttpClient, shared by all its calls.
 */
package com.evdavan.pay.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.bean.OrderResult;
import com.evdavan.pay.bean.StandardResult;
import com.evdavan.pay.helper.PreferenceHelper;
import com.evdavan.pay.util.HashUtil;
import com.evdavan.pay.util.Logger2;
import com.evdavan.pay.util.PackageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayApi {

    /**
     * Tag passed to Logger2 for every debug message from this class.
     */
    private static final String logTag = "d";

    /**
     * Application context taken in the constructor; every HttpRequest, PayManager.getInstance and
     * preference lookup in this class goes through it.
     */
    private Context appContext = null;

    /**
     * Created once per PayApi; used by sendStandardRequest, while downloads go through the static
     * HttpClient.download.
     */
    private HttpClient httpClient = null;

    /**
     * Reads and stores the Last-Modified value for a cached download. downloadFileIfModified reads
     * it to build an If-Modified-Since header and passes the holder on to HttpClient.download; a
     * null holder or an empty stored value means an unconditional download.
     */
    public interface ModifiedTimeHolder {

        String getLastModified();

        void setLastModified(String lastModified);
    }

    public PayApi(Context context) {
        appContext = context.getApplicationContext();
        httpClient = new HttpClient(appContext);
    }

    /**
     * Merges user, common and extra params into the caller's params map in place, sends them with
     * UTF-8 form encoding and decodes the reply into the type given by typeToken. An empty reply
     * or a Gson failure returns a StandardResult from its no-arg constructor instead of throwing.
     */
    private <T> StandardResult<T> sendStandardRequest(String url, UserInfo userInfo,
                                                      Map<String, String> params, Map<String, String> extraParams,
                                                      TypeToken<StandardResult<T>> typeToken) {
        StandardResult<T> result = new StandardResult<T>();
        addParams(params, extraParams, userInfo);
        HttpRequest request = new HttpRequest(appContext, url, params);
        HashMap<String, String> headers = new HashMap<String, String>();
        request.setHeaders(headers);
        // If UTF-8 is reported unsupported, the encoder returns an empty body instead of throwing.
        request.setEncoder(new HttpRequest.ParamEncoder() {
            @Override
            public String encode(Map<String, String> params) {
                String encoded = "";
                try {
                    encoded = encodeParams(params, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return encoded;
            }
        });

        String responseText = httpClient.execute(request);
        if (TextUtils.isEmpty(responseText)) {
            return result;
        }
        try {
            // Only fields marked @Expose are filled; unannotated fields keep their defaults.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                    .create();
            result = gson.fromJson(responseText, typeToken.getType());
        } catch (Exception e) {
            Logger2.debug(logTag,
                    "sendStandardGetRequest " + e.getMessage());
        }
        return result;
    }

    /**
     * Requests a new payment order for the item currently set on PayManager. The sign is computed
     * inside addCommonParams before extraParams are merged, so it covers the order, user and
     * common fields but not deviceType, systemType, plugin or sdkVersion.
     */
    public final StandardResult<OrderResult> getPayOrder(UserInfo userInfo) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("platform", "2");
        params.put("amount", PayManager.getInstance(appContext).getPrice() + "");
        params.put("appOrder", PayManager.getInstance(appContext).getOrderNo() + "");
        params.put("callType", "1");
        params.put("serverId", PayManager.getInstance(appContext).getServerId()+"");
        params.put("roleId", PayManager.getInstance(appContext).getRoleId());
        params.put("roleName", PayManager.getInstance(appContext).getRoleName());
        String ext = PayManager.getInstance(appContext).getExt();
        // ext and desc are sent only when non-empty, so an empty value changes neither the body
        // nor the sign.
        if (!TextUtils.isEmpty(ext)) {
            params.put("ext", ext);
        }
        String desc = PayManager.getInstance(appContext).getDescription();
        if (!TextUtils.isEmpty(desc)) {
            params.put("desc", desc);
        }
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("deviceType", Build.MODEL);
        extraParams.put("systemType", Build.VERSION.RELEASE);
        // "1" when PackageUtils reports the Alipay app installed, else "0".
        extraParams.put("plugin", PackageUtils.isAlipayInstalled(appContext) ? "1" : "0");
        extraParams.put("sdkVersion", "4.1.2");

        // The anonymous TypeToken subclass keeps the generic StandardResult<OrderResult> type at
        // runtime for Gson.
        return sendStandardRequest(ApiUrls.chargeUrl, userInfo, params,
                extraParams, new TypeToken<StandardResult<OrderResult>>() {
                });
    }

    /**
     * Returns a signed GET URL, with Build.MODEL choosing the branch. The first branch signs a
     * reduced map around orderId for wxChargeUrl. The second rebuilds the full order fields from
     * PayManager, does not use orderId, and targets orderUrl.
     */
    public final String getOrderForwardUrl(UserInfo userInfo, long orderId) {
        Map<String, String> params = new HashMap<String, String>(10);
        String url = null;
        // The else branch runs only when Build.MODEL is a suffix of the literal, which includes an
        // empty model string.
        if (!"PME".endsWith(Build.MODEL)) {
            params.put("orderId", String.valueOf(orderId));
            addUserParams(params, userInfo);
            // addUserParams already put a sign, t and channelId. Removing them before generateSign
            // means the new sign covers only orderId, appId, deviceId and, when userInfo is set,
            // userId and token. sdkVersion and plugin are added afterwards, so they are unsigned.
            params.remove("sign");
            params.remove("t");
            params.remove("channelId");
            String sign = generateSign(params);
            params.put("sign", sign);
            params.put("sdkVersion", "4.1.2");
            params.put("plugin", PackageUtils.isAlipayInstalled(appContext) ? "1" : "0");
            url = ApiUrls.wxChargeUrl;
        } else {
            Logger2.debug(logTag,
                    "getOrderForwardUrl: deviceType == " + Build.MODEL);
            params.put("amount", PayManager.getInstance(appContext).getPrice()+"");
            params.put("appOrder", PayManager.getInstance(appContext).getOrderNo()+"");
            params.put("serverId", PayManager.getInstance(appContext).getServerId()+"");
            params.put("roleId", PayManager.getInstance(appContext).getRoleId());
            params.put("roleName", PayManager.getInstance(appContext).getRoleName());
            addUserParams(params, userInfo);
            String ext = PayManager.getInstance(appContext).getExt();
            if (!TextUtils.isEmpty(ext)) {
                params.put("ext", ext);
            }
            String desc = PayManager.getInstance(appContext).getDescription();
            if (!TextUtils.isEmpty(desc)) {
                params.put("desc", desc);
            }
            params.put("deviceType", Build.MODEL);
            params.put("systemType", Build.VERSION.RELEASE);
            // Here channelId stays and sdkVersion is added before signing, so unlike the first
            // branch both are covered by the sign, while t is dropped.
            params.remove("t");
            params.remove("sign");
            params.put("sdkVersion", "4.1.2");
            String sign = generateSign(params);
            params.put("sign", sign);
            url = ApiUrls.orderUrl;
        }
        // Both branches end with the fresh sign in params; buildGetUrl encodes the whole map as
        // the query.
        return buildGetUrl(url, params);
    }

    /**
     * Refreshes the cached config file only when the server copy changed. The Last-Modified value
     * is kept in PreferenceHelper, so it survives across runs.
     */
    public final boolean updateWxPayConfig(String cacheFile) {
        return downloadFileIfModified(ApiUrls.staticHost + "/v2/wxPay/wxPay.json", cacheFile,
                new ModifiedTimeHolder() {

                    @Override
                    public final String getLastModified() {
                        return PreferenceHelper.getInstance().getLastModified(
                                appContext);
                    }

                    @Override
                    public final void setLastModified(String value) {
                        PreferenceHelper.getInstance().setLastModified(
                                appContext, value);
                    }

                });
    }

    /**
     * Unconditional download: with a null holder, any existing localFile is deleted first.
     */
    public final boolean downloadFile(String url, String localFile) {
        return downloadFileIfModified(url, localFile, null);
    }

    private boolean downloadFileIfModified(String url, String localFile,
                                           ModifiedTimeHolder timeHolder) {
        if (TextUtils.isEmpty(localFile)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = new File(localFile);
        Map<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(appContext, url, params);
        // A request is conditional only when a holder exists and already has a stored value; the
        // first download is therefore a plain one.
        boolean conditional = timeHolder != null && !TextUtils.isEmpty(timeHolder.getLastModified());
        if (conditional) {
            // Adds to an existing header map if HttpRequest made one, otherwise creates one, so no
            // other header is dropped.
            if (request.getHeaders() != null) {
                request.getHeaders().put("If-Modified-Since",
                        timeHolder.getLastModified());
            } else {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("If-Modified-Since", timeHolder.getLastModified());
                request.setHeaders(headers);
            }

        }
        // An unconditional download deletes any previous copy at localFile first, whatever the
        // download then returns. A conditional one keeps it for a not-modified answer.
        if (file.exists() && !conditional) {
            file.delete();
        }
        return HttpClient.download(request, file, timeHolder);
    }

    /**
     * Sorts entries by key, concatenates only the values in that order, appends the app key and
     * hashes with MD5. For {b=2, a=1} the hashed string is "12" followed by the app key. Keys
     * never enter the hash, and any sign already in the map is included like any other value.
     */
    private String generateSign(Map<String, String> newParams) {
        List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>(
                newParams.entrySet());
        Collections.sort(params, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().toString()
                        .compareTo(rhs.getKey().toString());
            }

        });
        StringBuilder signBuilder = new StringBuilder("");
        for (Map.Entry<String, String> entry : params) {
            signBuilder.append(entry.getValue());
        }
        signBuilder.append(PayManager.getInstance(appContext).getAppKey());
        String sign = HashUtil.md5(signBuilder.toString());
        return sign;
    }

    /**
     * Mutates params in place. userId and token go in first when userInfo is non-null, then the
     * common fields and the sign, then extraParams, which overwrite any same-named key and are
     * left out of the sign.
     */
    private void addParams(Map<String, String> params,
                           Map<String, String> extraParams, UserInfo userInfo) {
        if (userInfo != null) {
            params.put("userId", Long.toString(userInfo.getUserId()));
            params.put("token", userInfo.getUserToken());
        }
        addCommonParams(params);
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Same as addParams without extras, so the map ends up with user fields, common fields and a
     * sign.
     */
    private void addUserParams(Map<String, String> urlParams, UserInfo userInfo) {
        addParams(urlParams, null, userInfo);
    }

    /**
     * The sign must be the last put here, because it is computed over everything already in the
     * map, including t and the ids just added.
     */
    private void addCommonParams(Map<String, String> params) {
        long currtentTs = System.currentTimeMillis();
        // Seconds since the epoch: 12345678 ms divided by 1e3 is 12345.678, and the cast truncates
        // this to 12345.
        params.put("t", Long.toString((long) (currtentTs / 1e3)));
        params.put("appId", Integer.toString(PayManager.getInstance(appContext).getAppId()));
        params.put("channelId", Integer.toString(PayManager.getInstance(appContext).getChannelId()));
        params.put("deviceId", com.pwrd.framework.base.a.a.a(appContext));
        params.put("sign", generateSign(params));
    }

    /**
     * Appends "?" and the encoded params only when the map has at least one entry; an empty map
     * returns url unchanged.
     */
    private static String buildGetUrl(String url, Map<String, String> params) {
        StringBuilder getUrl = new StringBuilder(url);
        if (params.entrySet().iterator().hasNext()) {
            getUrl.append("?");
            try {
                getUrl.append(encodeParams(params, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.debug(logTag, "generateGetUrlWithParams error");
            }
        }
        return getUrl.toString();
    }

    /**
     * Joins non-empty values as key=value pairs separated by '&', in the map's iteration order,
     * URL-encoding values but not keys. {a="x y", b=""} gives "a=x+y": b is skipped and the
     * trailing '&' removed. A null map returns null, and a null or empty encoding falls back to
     * UTF-8.
     */
    static String encodeParams(Map<String, String> params, String paramsEncoding) throws UnsupportedEncodingException {
        if (params == null) {
            return null;
        }

        StringBuilder encodedParams = new StringBuilder();
        if (TextUtils.isEmpty(paramsEncoding)) {
            paramsEncoding = "UTF-8";
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                encodedParams.append(key);
                encodedParams.append("=");
                encodedParams.append(URLEncoder.encode(value, paramsEncoding));
                encodedParams.append("&");
            }
        }
        // Every appended pair ends in '&', so a non-empty builder always has one trailing
        // separator to drop.
        if (encodedParams.length() > 1) {
            encodedParams.deleteCharAt(encodedParams.length() - 1);
        }
        return encodedParams.toString();
    }
}
