/*
 * Builds, signs and sends the SDK's account, messaging, verification-code, login and forum
 * requests, and turns the server's JSON replies into result objects. Each public call fills a
 * parameter map and hands it to one of a few private pipelines. The standard pipelines add common
 * device and app fields plus an MD5 signature, and optionally a user id and token. The forum
 * pipeline adds forum-style fields with a different signature. Every pipeline sends through the
 * shared HttpClient and parses with a TypeToken, returning a freshly built empty result whenever
 * the reply is empty or cannot be parsed. The caller's map is changed in place, so a map must not
 * be reused across calls.
 */
package com.evdavan.sdk.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.pay.helper.PathUtils;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountStatus;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.CardInfo;
import com.evdavan.sdk.bean.CategoryResponse;
import com.evdavan.sdk.bean.CommentPage;
import com.evdavan.sdk.bean.ConfigInfo;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.FloatInfo;
import com.evdavan.sdk.bean.Friend;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.OnLineDevices;
import com.evdavan.sdk.bean.Post;
import com.evdavan.sdk.bean.ProfileInfo;
import com.evdavan.sdk.bean.QrCheckResult;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.bean.ThemeListResponse;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.log.DeviceInfo2;
import com.evdavan.sdk.log.LogParams;
import com.evdavan.sdk.util.CryptoUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.Md5;
import com.evdavan.sdk.util.TextHelper;
import com.pwrd.framework.base.device.AppInfoProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApiClient {
    /**
     * Application context taken from the constructor argument; it is passed to every HttpRequest
     * and to the platform lookups for app id, channel and device id.
     */
    private Context appContext;
    /**
     * Sends every request this client makes; the callback given to setCallback is installed on it,
     * so one listener serves all calls.
     */
    private HttpClient requestExecutor;

    /**
     * With a null context both fields stay null, so only a client built from a non-null context
     * has an executor to send requests through.
     */
    public ApiClient(Context context) {
        if (context == null) {
            return;
        }

        // The application context is kept rather than the caller's context, so the client can
        // outlive the screen that created it.
        this.appContext = context.getApplicationContext();
        this.requestExecutor = new HttpClient(appContext);
    }

    /**
     * 请求网络，并将结果解析为StandardBaseResult对象。
     *
     * @param serverUrl 请求地址
     * @param account   用户账号
     * @param params    请求参数
     * @param typeToken JSON解析的类型
     * @return {@link StandardBaseResult} 此对象中携带 错误码,错误信息,和结果
     */
    private <T> StandardBaseResult<T> postWithAccount(String serverUrl, Account account,
                                                      Map<String, String> params, TypeToken<StandardBaseResult<T>> typeToken) {
        // Pre-built empty result, returned as is when the server sends nothing or the reply fails
        // to parse.
        StandardBaseResult<T> sb = new StandardBaseResult<T>();

        // Puts userId, token and the common fields into the caller's map and signs it; this must
        // follow the caller's own puts, because the signature covers only what is in the map at
        // that moment.
        addAccountParams(params, account);

        // Sent as request type 1 with the map URL-encoded; null or empty values are left out of
        // the encoded text.
        String rawText = executeGet(serverUrl, params);
        if (TextUtils.isEmpty(rawText)) {
            return sb;
        }

        // If parsing throws, the assignment never happens, so the caller gets the empty object
        // from above rather than an exception.
        try {
            sb = GsonUtil.<StandardBaseResult<T>>fromJson(rawText, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "sendStandardPostRequest " + e.getMessage());
        }
        return sb;
    }

    /**
     * 上传文件，并把结果解析为StandardBaseResult对象
     *
     * @param serverUrl 请求地址
     * @param account   用户账号
     * @param params    POST的数据
     * @param needHttps 请求地址是否需要HTTPS
     * @param typeToken JSON解析的类型
     * @return {@link StandardBaseResult} 此对象中携带 错误码,错误信息,和结果
     */
    private <T> StandardBaseResult<T> uploadWithAccount(String serverUrl, Account account,
                                                        Map<String, String> params, boolean needHttps, String key, String filePath,
                                                        TypeToken<StandardBaseResult<T>> typeToken) {

        // Same contract as postWithAccount, but the body goes out as a multipart upload of one
        // file under the given field name.
        StandardBaseResult<T> sb = new StandardBaseResult<T>();
        addAccountParams(params, account);

        // Only when needHttps is set and no userHost system property is present is the URL passed
        // through HttpClient.toHttps; otherwise it is used unchanged.
        String url = serverUrl;
        // A host set through evdavan.sdk.userHost (see ApiUrls) carries its own scheme.
        if (needHttps && System.getProperty("evdavan.sdk.userHost") == null) {
            url = HttpClient.toHttps(serverUrl);
        }
        // The signed parameters travel as multipart form fields next to the file at filePath.
        String rawText = requestExecutor.postMultipart(url, params, key, filePath);
        if (TextUtils.isEmpty(rawText)) {
            return sb;
        }

        try {
            sb = GsonUtil.<StandardBaseResult<T>>fromJson(rawText, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "getUploadFileResult " + e.getMessage());
        }
        return sb;
    }

    /**
     * Signed request without account fields; callers that need a user id and token put them into
     * the map themselves before calling.
     */
    private <T> StandardBaseResult<T> postStandard(String serverUrl, Map<String, String> params,
                                                   TypeToken<StandardBaseResult<T>> typeToken) {
        StandardBaseResult<T> sb = new StandardBaseResult<T>();

        addCommonParams(params);

        String rawText = executeGet(serverUrl, params);

        if (TextUtils.isEmpty(rawText)) {
            return sb;
        }

        try {
            sb = GsonUtil.<StandardBaseResult<T>>fromJson(rawText, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "sendStandardPostRequest " + e.getMessage());
        }
        return sb;
    }

    /**
     * Wraps raw bytes in the common result type: code 1 with no result for null or zero-length
     * input, and code 0 carrying the same array otherwise.
     */
    private static StandardBaseResult<byte[]> wrapBytes(byte[] result) {
        StandardBaseResult<byte[]> sb = new StandardBaseResult<byte[]>();

        if (result == null || result.length == 0) {
            sb.setCode(1);
        } else {
            sb.setCode(0);
            sb.setResult(result);
        }
        return sb;

    }

    /**
     * Request type 0 with UTF-8 parameter encoding; fetchRaw reaches here with a null map.
     */
    private String postForm(String url, Map<String, String> params) {
        return execute(url, params, "UTF-8", (short) 0);
    }

    /**
     * Builds one HttpRequest per call with its own empty header map and a parameter encoder bound
     * to the given charset, then returns the response body as text from the executor.
     */
    private String execute(String url, Map<String, String> params, final String charset, short type) {
        String requestUrl = url;

        HttpRequest request = new HttpRequest(appContext, requestUrl, type, params);
        // A new map for each request, so headers never leak from one call into the next.
        request.setHeaders(new HashMap<String, String>());
        // The encoder captures the charset, so the request body and query text use the same
        // encoding that execute was given.
        request.setEncoder(new HttpRequest.ParamEncoder() {
            @Override
            public String encode(Map<String, String> params) {
                try {
                    return encodeParams(params, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
        // What fetchString returns on failure is decided by HttpClient; every caller here treats
        // an empty string as no reply.
        return requestExecutor.fetchString(request);
    }

    /**
     * Adds the fields shared by every standard request and signs them. The timestamp is in whole
     * seconds, so a clock reading of 123456 ms becomes t=123.
     */
    private void addCommonParams(Map<String, String> params) {
        params.put("t", Long.toString(System.currentTimeMillis() / 1000));
        // appId and channelId are taken from the platform's getUserId and getUserType for this
        // context.
        params.put("appId", Integer.toString(CorePlatform.getInstance().getUserId(appContext)));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getUserType(appContext)));
        params.put("deviceId", AppInfoProvider.getDeviceId(appContext));

        // device info
        LogParams logParams = DeviceInfo2.getInstance(this.appContext).getParams();
        // When device info is unavailable, every device field is left out, and the signature
        // covers the remaining entries only.
        if (logParams != null) {
            // deviceType and deviceModel both carry the model string.
            params.put("deviceType", logParams.getDeviceModel());
            params.put("deviceModel", logParams.getDeviceModel());
            String deviceName = logParams.getDeviceName();
            // An empty or null device name falls back to the model, so deviceName is always filled
            // whenever device info exists.
            if (TextHelper.isEmptyOrNull(deviceName)) {
                deviceName = logParams.getDeviceModel();
            }
            params.put("deviceName", deviceName);
            params.put("deviceSys", logParams.getDeviceSys());
        }

        // sdk version
        params.put("sdkVersion", "4.1.2");

        // Put last on purpose: the signature is computed over every entry already in the map, and
        // the sign entry itself is not part of its own input.
        params.put("sign", sign(params));
    }

    /**
     * With a null account, no userId or token is added and the request goes out with the common
     * fields alone.
     */
    private void addAccountParams(Map<String, String> params, Account account) {
        if (account != null) {
            params.put("userId", Long.toString(account.getUserId()));
            params.put("token", account.getToken());
        }
        // Runs after the account fields are added, so userId and token are covered by the
        // signature.
        addCommonParams(params);
    }
    /**
     * Plain delegate to postWithAccount with the same arguments.
     */
    private <T>StandardBaseResult<T> sendAccountRequest(String serverUrl, Account account, Map<String, String> params,
                                                        TypeToken<StandardBaseResult<T>> typeToken) {
        return postWithAccount(serverUrl, account, params, typeToken);
    }

    /**
     * Same as postStandard, except it is sent through postForm, which is request type 0, instead
     * of type 1.
     */
    private <T> StandardBaseResult<T> postStandardRequest(String serverUrl, Map<String, String> params,
                                                          TypeToken<StandardBaseResult<T>> typeToken) {
        StandardBaseResult<T> sb = new StandardBaseResult<T>();
        addCommonParams(params);
        String rawResult = postForm(serverUrl, params);
        if (TextUtils.isEmpty(rawResult)) {
            return sb;
        }

        try {
            sb = GsonUtil.<StandardBaseResult<T>>fromJson(rawResult, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "sendStandardPostRequest " + e.getMessage());
        }
        return sb;
    }

    /**
     * Request type 1 with UTF-8 encoding; used by the signed pipelines, the unsigned
     * getStandardResult and the forum pipeline.
     */
    private String executeGet(String url, Map<String, String> params) {
        return execute(url, params, "UTF-8", (short) 1);
    }

    /**
     * Joins entries as key=value pairs separated by &, with only the values URL-encoded. The pair
     * order follows the map's iteration order, which a HashMap does not fix. For example, {a:"x
     * y"} gives a=x+y, because URLEncoder turns a space into a plus sign.
     */
    private static String encodeParams(Map<String, String> params, String charset)
            throws UnsupportedEncodingException {
        // A null map yields null, not an empty string; fetchRaw's null map reaches the encoder
        // this way.
        if (params == null) {
            return null;
        }

        StringBuilder encodedParams = new StringBuilder();

        // A null or empty charset falls back to UTF-8.
        if (TextHelper.isEmptyOrNull(charset))
            charset = "UTF-8";

        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            // Null and empty values are dropped with their keys, so a parameter set to "" is
            // simply not sent.
            if (TextHelper.isEmptyOrNull(value)) {
                continue;
            }

            encodedParams.append(key);
            encodedParams.append("=");
            // Keys are appended raw; only values go through URLEncoder.
            encodedParams.append(URLEncoder.encode(value, charset));
            encodedParams.append("&");
        }

        // Removes the trailing ampersand. When every value was skipped the builder stays empty,
        // and the result is "".
        if (encodedParams.length() > 1) {
            encodedParams.deleteCharAt(encodedParams.length() - 1);
        }

        return encodedParams.toString();
    }

    /**
     * Adds the forum fields and a forum signature, using the platform's stored account instead of
     * one passed in. Their names (user_id, access_token, app_id) differ from the standard
     * pipeline's.
     */
    private void addForumParams(Map<String, String> params) {
        Account account = CorePlatform.getInstance().getAccount(appContext);
        // Without a stored account, user_id and access_token are absent, and String.format then
        // writes the text null in their places in the signed string.
        if (account != null) {
            params.put("user_id", Long.toString(account.getUserId()));
            params.put("access_token", account.getToken());
        }
        // Timestamp in whole seconds, as in addCommonParams.
        params.put("t", Long.toString(System.currentTimeMillis() / 1000));
        params.put("app_id", Integer.toString(CorePlatform.getInstance().getUserId(appContext)));
        params.put("centertype", "new");
        params.put("deviceId", AppInfoProvider.getDeviceId(appContext));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getUserType(appContext)));

        // sign
        String string = String.format("%s%s%s%s%s%s%s", params.get("access_token"),
                params.get("app_id"), params.get("channelId"), params.get("deviceId"),
                params.get("t"), params.get("user_id"), CorePlatform.getInstance().getUserName(appContext));
        // The forum signature is the MD5 of seven values joined with no separator: access_token,
        // app_id, channelId, deviceId, t, user_id and the platform user name, in that fixed order.
        // Other forum fields such as module or tid are not covered by it.
        params.put("sign", Md5.md5(string));
    }

    /**
     * Unsigned request: it adds no common fields and sends only what the caller put in, as request
     * type 1.
     */
    private <T> StandardBaseResult<T> getStandardResult(String serverUrl, Map<String, String> params,
                                                        TypeToken<StandardBaseResult<T>> typeToken) {
        StandardBaseResult<T> sb = new StandardBaseResult<T>();
        String rawText = executeGet(serverUrl, params);

        if (TextUtils.isEmpty(rawText)) {
            return sb;
        }

        try {
            sb = GsonUtil.<StandardBaseResult<T>>fromJson(rawText, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "getStandardBaseResult " + e.getMessage());
        }
        return sb;
    }


    /**
     * Standard signature: entries are sorted by key, only their values are concatenated with no
     * separators, the platform user name is appended, and the MD5 of that text is returned. For
     * example, {t:"100", appId:"7", userId:"42"} with user name K sorts to appId, t, userId and
     * hashes "710042K".
     */
    private String sign(Map<String, String> valueMap) {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(valueMap.entrySet());
        // Sorting makes the signature independent of HashMap order; String.compareTo orders by
        // char code, so uppercase letters sort before lowercase.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().toString().compareTo(o2.getKey().toString());
            }
        });
        StringBuilder builder = new StringBuilder("");
        // Keys never enter the hashed text, only values, so a value moved from one key to another
        // with the same sort position gives the same signature.
        for (Map.Entry<String, String> entry : list) {
            builder.append(entry.getValue());
        }
        // Appended after all values, so the hash depends on the platform user name as well as on
        // the parameters.
        builder.append(CorePlatform.getInstance().getUserName(appContext));
        return Md5.md5(builder.toString());
    }

    /**
     * Forum counterpart of postStandard: it adds the forum fields and signature, sends as request
     * type 1, and parses into ApiResult, returning the empty object on a missing or unparsable
     * reply.
     */
    private <T> ApiResult<T> postForumResult(String serverUrl, Map<String, String> params,
                                             TypeToken<ApiResult<T>> typeToken) {
        ApiResult<T> apiResult = new ApiResult<T>();
        addForumParams(params);

        String rawText = executeGet(serverUrl, params);
        if (TextUtils.isEmpty(rawText)) {
            return apiResult;
        }

        try {
            apiResult = GsonUtil.<ApiResult<T>>fromJson(rawText, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "getForumBaseResult " + e.getMessage());
        }
        return apiResult;
    }

    /**
     * Unsigned call that sends only the SDK version string to ApiUrls.getWebViewUrl.
     */
    public final StandardBaseResult<WebViewUrl> getSdkUpdateInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdkVersion", "4.1.2");
        return getStandardResult(ApiUrls.getWebViewUrl, params,
                new TypeToken<StandardBaseResult<WebViewUrl>>() {
                });
    }

    /**
     * Fixed supportType of 5 plus the account's signed fields.
     */
    public final StandardBaseResult<List<Session>> getSessions(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("supportType", "5");
        return sendAccountRequest(ApiUrls.getPmListsUrl, account, params,
                new TypeToken<StandardBaseResult<List<Session>>>() {
                });
    }

    /**
     * Page size is fixed at 5; pageNum and messageType are sent as given.
     */
    public final StandardBaseResult<List<SystemMessage>> getSystemMessages(Account account, int pageNum, int messageType) {
        Map<String, String> params = new HashMap<String, String>(20);
        params.put("type", String.valueOf(messageType));
        params.put("pageNo", String.valueOf(pageNum));
        params.put("pageSize", "5");

        return sendAccountRequest(ApiUrls.getAllMsgUrl, account, params,
                new TypeToken<StandardBaseResult<List<SystemMessage>>>() {
                });
    }

    public final StandardBaseResult<Friend> getFriend(Account account, long userId) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("dispUserId", String.valueOf(userId));
        return sendAccountRequest(ApiUrls.showUserInfoUrl, account, params,
                new TypeToken<StandardBaseResult<Friend>>() {
                });
    }

    /**
     * pMid is always sent as 0; pLid and pageSize come from the caller.
     */
    public final StandardBaseResult<List<Message>> getMessages(Account account, long pLid, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("supportType", "5");
        params.put("pMid", Long.toString(0));
        params.put("pLid", Long.toString(pLid));
        params.put("pageSize", String.valueOf(pageSize));

        return sendAccountRequest(ApiUrls.getListMessagesUrl, account, params,
                new TypeToken<StandardBaseResult<List<Message>>>() {
                });
    }

    /**
     * Sends the three ids as given, so each one can be 0.
     */
    public final StandardBaseResult<List<SystemSession>> getSystemSessions(Account account,
                                                                           long appMessageId, long systemMessageId, long userMessageId) {
        Map<String, String> params = new HashMap<String, String>(20);
        params.put("appMsgId", String.valueOf(appMessageId));
        params.put("sysMsgId", String.valueOf(systemMessageId));
        params.put("userMsgId", String.valueOf(userMessageId));
        return sendAccountRequest(ApiUrls.getLatestMsgUrl, account, params,
                new TypeToken<StandardBaseResult<List<SystemSession>>>() {
                });
    }

    /**
     * The message text is signed as plain text and URL-encoded only when the request is encoded.
     */
    public final StandardBaseResult<Message> sendMessage(Account account, long pLid, final String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pLid", Long.toString(pLid));
        params.put("message", message);
        return sendAccountRequest(ApiUrls.sendPmUrl, account, params,
                new TypeToken<StandardBaseResult<Message>>() {
                });
    }

    /**
     * Downloads a message's image as bytes. msg must be non-null, since its ids are read directly.
     */
    public final StandardBaseResult<byte[]> downloadMessageImage(Account account, Message msg,
                                                                 boolean isSmall) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("pLid", Long.toString(msg.getPLid()));
        params.put("pMid", Long.toString(msg.getPMid()));
        params.put("needSmall", Boolean.toString(isSmall));

        // Signs the parameters the same way postWithAccount does, but the bytes are fetched
        // directly instead of parsed as JSON.
        addAccountParams(params, account);
        // This request is built without the encoder and empty header map that execute sets, so
        // those defaults come from HttpRequest itself.
        HttpRequest request = new HttpRequest(appContext, ApiUrls.getPmMultiBytesUrl, (short) 1, params);
        // An empty or missing response becomes code 1 through wrapBytes.
        return wrapBytes(requestExecutor.fetchBytes(request));
    }

    /**
     * Looks up a session by the uids string as given, with the same fixed supportType of 5 used by
     * getSessions.
     */
    public final StandardBaseResult<Session> getSessionByUids(Account account, final String uids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("supportType", "5");
        params.put("uids", uids);

        return sendAccountRequest(ApiUrls.getPmUrl, account, params,
                new TypeToken<StandardBaseResult<Session>>() {
                });
    }

    /**
     * Sends uids and the first message text in a single signed request.
     */
    public final StandardBaseResult<Session> createSession(Account account, final String uids, final String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uids", uids);
        params.put("message", message);

        return sendAccountRequest(ApiUrls.startPmUrl, account, params,
                new TypeToken<StandardBaseResult<Session>>() {
                });
    }

    /**
     * Returns the raw StandardBaseResult type, parsed with an Object payload; areaCodeId is only
     * sent when non-empty.
     */
    public final StandardBaseResult sendSmsCode(Account account, final String areaCodeId,
                                                final String cellphone, final int type) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        if (!TextHelper.isEmptyOrNull(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        return sendAccountRequest(ApiUrls.sendPhoneCaptchaUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Uploads the file at picPath under the field pic with HTTPS requested. message supplies only
     * its type and voice seconds, so it must be non-null.
     */
    public final StandardBaseResult<Session> sendSessionMessage(Account account, final String uids,
                                                                final String picPath, Message message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uids", uids);
        params.put("type", message.getType() + "");
        params.put("voiceSec", String.valueOf(message.getVoiceSec()));

        return uploadWithAccount(ApiUrls.startMediaPmUrl, account, params, true, "pic", picPath,
                new TypeToken<StandardBaseResult<Session>>() {
                });
    }

    /**
     * account must be non-null here, since getPhone is read before the request is built; the old
     * phone is sent only when the account holds one.
     */
    public final StandardBaseResult changeCellphone(Account account, final String areaCodeId,
                                                    final String newCellphone, final String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("areaCodeId", areaCodeId);
        params.put("newCellphone", newCellphone);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(account.getPhone())) {
            params.put("oldCellphone", account.getPhone());
        }
        return sendAccountRequest(ApiUrls.checkPhoneCaptchaAndBindUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * The pic argument is sent under the key contactInfo; needCheck is sent as the text true or
     * false.
     */
    public final StandardBaseResult<UserIdentification> submitIdentity(Account account,
                                                                       final String idNumber, final String realName, final String pic, boolean needCheck) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("idNumber", idNumber);
        params.put("realName", realName);
        params.put("needCheck", String.valueOf(needCheck));
        params.put("contactInfo", pic);
        return sendAccountRequest(ApiUrls.saveUserIdentificationUrl, account, params,
                new TypeToken<StandardBaseResult<UserIdentification>>() {
                });
    }

    /**
     * Downloads without signing and maps an empty body to code 1.
     */
    public final StandardBaseResult<byte[]> downloadFile(String fileUrl) {
        return wrapBytes(downloadRaw(fileUrl));
    }

    /**
     * Signed but without account fields; no area code is sent.
     */
    public final StandardBaseResult sendCellphoneCode(String cellphone, int type) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        params.put("cellphone", cellphone);
        return postStandard(ApiUrls.sendPhoneCaptchaWithOutLoginUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * userId and token are placed in the map by hand, so they are signed along with the common
     * fields just as addAccountParams would do.
     */
    public final StandardBaseResult<BindingInfo> getUserInfo(String userId, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);

        return postStandard(ApiUrls.sdkValidateUrl, params,
                new TypeToken<StandardBaseResult<BindingInfo>>() {
                });
    }

    /**
     * Same as sendCellphoneCode, but adds areaCodeId when it is non-empty.
     */
    public final StandardBaseResult sendCellphoneCodeWithArea(String areaCodeId, String cellphone, int type) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        if (!TextHelper.isEmptyOrNull(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        return postStandard(ApiUrls.sendPhoneCaptchaWithOutLoginUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Account-style request built from a loose userId and token instead of an Account, sent to the
     * same URL as sendSmsCode.
     */
    public final StandardBaseResult sendCodeWithToken(String userId, String token, String areaCodeId, String cellphone, int type) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(type));
        if (!TextHelper.isEmptyOrNull(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        params.put("userId", userId);
        params.put("token", token);
        return postStandard(ApiUrls.sendPhoneCaptchaUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * needCheck is fixed to false, unlike submitIdentity, which takes it as an argument.
     */
    public final StandardBaseResult<UserIdentification> submitIdentityWithToken(String userId, String token,
                                                                                final String idNumber, final String realName, final String pic) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("userId", userId);
        params.put("token", token);
        params.put("idNumber", idNumber);
        params.put("realName", realName);
        params.put("needCheck", "false");
        params.put("contactInfo", pic);
        return postStandard(ApiUrls.saveUserIdentificationUrl, params,
                new TypeToken<StandardBaseResult<UserIdentification>>() {
                });
    }

    // forum
    public final ApiResult favoriteThread(int tid) {

        // Same module as unfavoriteThread; favorite=1 adds the thread and 0 removes it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "favthread");
        params.put("tid", Integer.toString(tid));
        params.put("favorite", "1");
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<Object>>() {
        });
    }

    /**
     * isstick is sent as stick and lastPostTime as last_post_time, both as given.
     */
    public final ApiResult<ThemeListResponse> getForumFlow(int fid, int isstick, long lastPostTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "forumdisplayflow");
        params.put("version", "2");
        params.put("fid", Integer.toString(fid));
        params.put("stick", Integer.toString(isstick));
        params.put("last_post_time", Long.toString(lastPostTime));

        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<ThemeListResponse>>() {
        });
    }

    /**
     * A typeId of -1 leaves type_id out. Attachment ids are sent as one JSON array string, so ids
     * 3 and 7 become [3,7]; a null or empty list leaves attachment out.
     */
    public final ApiResult createThreadWithType(int fid, int typeId, String subject, String message, ArrayList<Integer> attachIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "newthread");
        params.put("fid", Integer.toString(fid));
        params.put("subject", subject);
        params.put("message", message);
        if (typeId != -1) {
            params.put("type_id", Integer.toString(typeId));
        }
        if (attachIds != null && !attachIds.isEmpty()) {
            Gson gson = new Gson();
            params.put("attachment", gson.toJson(attachIds));
        }
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<Object>>() {
        });
    }

    /**
     * Unlike createThreadWithType, attachIds must be non-null, because isEmpty is called on it
     * directly. reply_pid is sent only when replyPid is positive.
     */
    public final ApiResult<Post> replyThread(int tid, String message, int replyPid, ArrayList<Integer> attachIds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "sendreply");
        params.put("tid", Integer.toString(tid));
        params.put("message", message);
        if (replyPid > 0) {
            params.put("reply_pid", Integer.toString(replyPid));
        }
        if (!attachIds.isEmpty()) {
            Gson gson = new Gson();
            Logger2.log("Downloader", gson.toJson(attachIds));
            params.put("attachment", gson.toJson(attachIds));
        }

        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<Post>>() {
        });
    }

    /**
     * Passes -1 as the type id, so no type_id field is sent.
     */
    public final ApiResult createThread(int fid, String subject, String message, ArrayList<Integer> attachIds) {
        return createThreadWithType(fid, -1, subject, message, attachIds);
    }

    /**
     * Returns null without any request when showAll is false and no author id is given. A caller
     * must check for null as well as for an empty ApiResult.
     */
    public final ApiResult<ThemeDetail> getThreadFlow(int tid, boolean reverseOrder, boolean showAll,
                                                      String authorId, Post lastPost) {
        if (!showAll) {
            if (TextHelper.isEmptyOrNull(authorId)) {
                return null;
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "viewthreadflow");
        params.put("version", "2");
        params.put("tid", Integer.toString(tid));
        // Reverse order sends order_type=2 and normal order sends 1.
        params.put("order_type",
                Integer.toString(reverseOrder ? 2 : 1));
        // With showAll, authorid is set to "", which encodeParams drops, so no author filter
        // reaches the server.
        params.put("authorid", showAll ? "" : authorId);
        // Paging starts from the last post shown; with a null lastPost, both last_pid and
        // last_number are omitted.
        if (lastPost != null) {
            params.put("last_pid", Integer.toString(lastPost.getPid()));
            params.put("last_number", lastPost.getNumber());
        }
        params.put("sys", "android");

        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<ThemeDetail>>() {
        });
    }

    /**
     * Forum profile lookup that sends uid along with the stored account's forum fields.
     */
    public final ApiResult<ProfileInfo> getProfile(long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "profile");
        params.put("uid", Long.toString(userId));
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<ProfileInfo>>() {
        });
    }

    // serverId 服务器号 serverName 服务器名称
    public final String buildServerUrl(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
        // Builds a URL string and sends no request. The query holds appId, deviceId, serverId,
        // sdkVersion, any non-empty optional fields and a standard sign, but no timestamp or
        // channel. If encoding fails, the empty string is returned.
        String url = "";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appId", "" + CorePlatform.getInstance().getUserId(appContext));
            if (!TextHelper.isEmptyOrNull(userId)) {
                params.put("userId", userId);
            }
            if (!TextHelper.isEmptyOrNull(token)) {
                params.put("token", token);
            }
            params.put("deviceId", AppInfoProvider.getDeviceId(appContext));
            if (!TextHelper.isEmptyOrNull(roleId)) {
                params.put("roleId", roleId);
            }
            if (!TextHelper.isEmptyOrNull(roleName)) {
                params.put("roleName", roleName);
            }
            params.put("serverId", String.valueOf(serverId));
            if (!TextHelper.isEmptyOrNull(serverName)) {
                params.put("serverName", serverName);
            }
            params.put("sdkVersion", "4.1.2");
            // Signed before the URL is built, so the hash covers exactly the entries that
            // encodeParams writes, all of which are non-empty here except possibly deviceId.
            params.put("sign", sign(params));

            // The charset name is passed in lowercase; URLEncoder accepts the name either way.
            url = ApiUrls.toKefuUrl + "?" + encodeParams(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 为客户端设置回调监听器
     */
    public final void setCallback(ImageLoader.Callback callback) {
        // Affects every later request from this client, because they all share the one executor.
        requestExecutor.setListener(callback);
    }

    /**
     * Sends the host app's version when device info is available, then signs and sends as request
     * type 0.
     */
    public final StandardBaseResult<ConfigInfo> getConfig() {
        Map<String, String> params = new HashMap<String, String>();
        LogParams logParams = DeviceInfo2.getInstance(appContext).getParams();
        if (logParams != null) {
            params.put("version", logParams.getAppVersion());
        }
        params.put("sdkVersion", "4.1.2");
        return postStandardRequest(ApiUrls.initConfigUrl, params,
                new TypeToken<StandardBaseResult<ConfigInfo>>() {
                });
    }

    /**
     * Signed account request with no fields of its own, sent to ApiUrls.hasNewPmUrl and parsed as
     * a Boolean.
     */
    public final StandardBaseResult<Boolean> checkBound(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        return sendAccountRequest(ApiUrls.hasNewPmUrl, account, params,
                new TypeToken<StandardBaseResult<Boolean>>() {
                });
    }

    /**
     * A lastTime of 0 omits the lastTime field. The payload is parsed as FloatInfo, although the
     * method returns the raw StandardBaseResult type.
     */
    public final StandardBaseResult getNotices(final Account account, final long lastTime) {
        Map<String, String> params = new HashMap<String, String>(8);
        if (lastTime != 0) {
            params.put("lastTime", String.valueOf(lastTime));
        }
        params.put("version", "4.1.2");
        return sendAccountRequest(ApiUrls.newTipMsgUrl, account, params,
                new TypeToken<StandardBaseResult<FloatInfo>>() {
                });
    }

    /**
     * Sent with type 2 and voiceSec 0 fixed; the file at picPath is uploaded under the field pic
     * over HTTPS.
     */
    public final StandardBaseResult<Message> sendVoiceMessage(Account account, long pLid, String picPath) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pLid", Long.toString(pLid));
        params.put("type", "2");
        params.put("voiceSec", "0");
        return uploadWithAccount(ApiUrls.sendMediaPmUrl, account, params, true, "pic", picPath,
                new TypeToken<StandardBaseResult<Message>>() {
                });
    }

    /**
     * Verification-code request with type fixed to 13 and no area code.
     */
    public final StandardBaseResult sendUnbindCode(Account account, final String cellphone) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("type", String.valueOf(13));
        params.put("cellphone", cellphone);
        return sendAccountRequest(ApiUrls.sendPhoneCaptchaUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Sent to the game code URL with no type field; the area code is included only when non-empty.
     */
    public final StandardBaseResult sendBindPhoneCode(Account account, final String areaCodeId,
                                                      final String cellphone) {
        Map<String, String> params = new HashMap<String, String>(10);
        if (!TextHelper.isEmptyOrNull(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);
        return sendAccountRequest(ApiUrls.sendPhoneCaptchaForGameUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Only sends cellphone when it is non-empty; signed and sent as request type 0.
     */
    public final StandardBaseResult<AccountStatus> queryCellphone(String cellphone) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cellphone)) {
            params.put("cellphone", cellphone);
        }
        return postStandardRequest(ApiUrls.whetherSetPasswordUrl, params,
                new TypeToken<StandardBaseResult<AccountStatus>>() {
                });
    }

    /**
     * Signed request with userId and token put in by hand, parsed into an Account.
     */
    public final StandardBaseResult<Account> getAccountByToken(String userId, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        return postStandard(ApiUrls.getUserInfoUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Loose-credential form of changeCellphone; no oldCellphone is sent.
     */
    public final StandardBaseResult changePhoneWithoutAccount(String userId, String token, final String areaCodeId, final String newCellphone, final String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("areaCodeId", areaCodeId);
        params.put("newCellphone", newCellphone);
        params.put("captcha", captcha);
        params.put("userId", userId);
        params.put("token", token);
        return postStandard(ApiUrls.checkPhoneCaptchaAndBindUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * count is always sent as 0; page is sent as given.
     */
    public final ApiResult<ThemeListResponse> searchThreads(String text, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "search");
        params.put("text", text);
        params.put("page", Integer.toString(page));
        params.put("count", Integer.toString(0));
        params.put("version", "2");

        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<ThemeListResponse>>() {
        });
    }

    /**
     * favorite=0 reverses favoriteThread on the same module.
     */
    public final ApiResult unfavoriteThread(int tid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "favthread");
        params.put("tid", Integer.toString(tid));
        params.put("favorite", "0");

        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<Object>>() {
        });
    }

    /**
     * Sends only common fields to the area code list URL and parses a list of CountryCode.
     */
    public final StandardBaseResult<List<CountryCode>> getNoticeList() {
        Map<String, String> params = new HashMap<String, String>(10);
        return postStandardRequest(ApiUrls.areaCodeListUrl, params,
                new TypeToken<StandardBaseResult<List<CountryCode>>>() {
                });
    }

    /**
     * Signed account request with no extra fields, parsed as BindingInfo; several of the alias
     * methods below call it.
     */
    public final StandardBaseResult<BindingInfo> getUserProfile(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        return sendAccountRequest(ApiUrls.sdkValidateUrl, account, params,
                new TypeToken<StandardBaseResult<BindingInfo>>() {
                });
    }

    /**
     * Same URL as sendBindPhoneCode, but never sends an area code.
     */
    public final StandardBaseResult sendCellphoneCodeForAccount(Account account, final String cellphone) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        return sendAccountRequest(ApiUrls.sendPhoneCaptchaForGameUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * access_token is sent as given, in addition to the account's own token field.
     */
    public final StandardBaseResult changeNickname(final Account account, final String nickname, final String accessToken) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("nickname", nickname);
        params.put("access_token", accessToken);

        return sendAccountRequest(ApiUrls.changeNickNameUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Signed without account fields; only the username is sent.
     */
    public final StandardBaseResult checkUsername(String username) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("username", username);
        return postStandard(ApiUrls.checkRegisterUsernameUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Throws IllegalArgumentException instead of returning a result when the platform user name is
     * missing or shorter than 16 characters.
     */
    public final StandardBaseResult<Account> login(String username, String password) {
        String key = CorePlatform.getInstance().getUserName(appContext);
        if (TextUtils.isEmpty(key) || key.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        // Uses the last 16 characters as the key; a 20-character name gives substring(4, 20).
        key = key.substring(key.length() - 16, key.length());
        // Both credentials are encrypted with that key through CryptoUtil and Base64-encoded with
        // NO_WRAP, so no line breaks enter the parameter values.
        username = Base64.encodeToString(CryptoUtil.encrypt(username, key), Base64.NO_WRAP);
        password = Base64.encodeToString(CryptoUtil.encrypt(password, key), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("username", username);
        params.put("password", password);
        return postStandard(ApiUrls.secureLoginUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Requests the thread categories for forum fid through the forum pipeline.
     */
    public final ApiResult<CategoryResponse> getThreadTypes(int fid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "getthreadtype");
        params.put("fid", Integer.toString(fid));
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<CategoryResponse>>() {
        });
    }

    /**
     * Sends only the common signed fields to ApiUrls.serviceTermsUrl.
     */
    public final StandardBaseResult logout() {
        Map<String, String> params = new HashMap<String, String>(10);
        return postStandard(ApiUrls.serviceTermsUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Account form of getAccountByToken: addAccountParams supplies the same userId and token
     * fields.
     */
    public final StandardBaseResult<Account> getAccountInfo(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        return sendAccountRequest(ApiUrls.getUserInfoUrl, account, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Signed account request carrying only the email address.
     */
    public final StandardBaseResult sendEmailCode(Account account, String email) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        return sendAccountRequest(ApiUrls.sendEmailCaptchaUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Sends the email and captcha pair as given, signed with the account's fields.
     */
    public final StandardBaseResult verifyEmailCode(Account account, String email, String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        params.put("captcha", captcha);
        return sendAccountRequest(ApiUrls.checkEmailCaptchaUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Loose form of sendEmailCode that carries no account fields.
     */
    public final StandardBaseResult sendEmailCodeNoAccount(final String email) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        return postStandard(ApiUrls.sendEmailCaptchaWithOutLoginUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Signed without account fields; cellphone and captcha are sent as given.
     */
    public final StandardBaseResult verifyCellphoneCode(final String cellphone, final String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        return postStandard(ApiUrls.checkPhoneCaptchaWithOutLoginUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Pages from favid as last_favid; count is always 0.
     */
    public final ApiResult<CommentPage> getFavoriteThreads(int favid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "myfavthreadflow");
        params.put("last_favid", Integer.toString(favid));
        params.put("count", Integer.toString(0));
        params.put("version", "2");
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<CommentPage>>() {
        });
    }

    /**
     * Signed account request with no fields of its own, parsed as a list of OnLineDevices.
     */
    public final StandardBaseResult<List<OnLineDevices>> getLoginInfo(Account account) {
        Map<String, String> params = new HashMap<String, String>(10);
        return sendAccountRequest(ApiUrls.getOnLineDevicesUrl, account, params,
                new TypeToken<StandardBaseResult<List<OnLineDevices>>>() {
                });
    }

    /**
     * The device to sign out goes under offLineDeviceId.
     */
    public final StandardBaseResult removeOnlineDevice(Account account, String deviceId) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("offLineDeviceId", deviceId);
        return sendAccountRequest(ApiUrls.offLineOneDeviceUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Account form of verifyCellphoneCode, sent to a different URL.
     */
    public final StandardBaseResult verifyCellphone(Account account, String cellphone, String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("captcha", captcha);
        return sendAccountRequest(ApiUrls.checkPhoneCaptchaUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Account-free email check, signed with the common fields only.
     */
    public final StandardBaseResult verifyEmailCodeNoAccount(String email, String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        params.put("captcha", captcha);
        return postStandard(ApiUrls.checkEmailCaptchaWithOutLoginUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Forum login sends the OS name and SDK version string with the stored account's forum fields.
     */
    public final ApiResult<LoginInfo> forumLogin() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "login");
        params.put("os", "android");
        params.put("sdk_version", "4.1.2");
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<LoginInfo>>() {
        });
    }

    /**
     * A tid of -1 leaves last_tid out, which requests the list without a starting point.
     */
    public final ApiResult<ThemeListResponse> getMyThreads(int tid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "mythreadflow");
        if (tid != -1) {
            params.put("last_tid", Integer.toString(tid));
        }
        params.put("version", "2");
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<ThemeListResponse>>() {
        });
    }

    /**
     * Forum upload: the forum fields and signature are sent as multipart fields, and the file goes
     * under Filedata. The URL is used as given, with no HTTPS switch.
     */
    private <T> ApiResult<T> postForumUpload(String serverUrl, Map<String, String> params, String filePath,
                                             TypeToken<ApiResult<T>> typeToken) {
        ApiResult<T> apiResult = new ApiResult<T>();
        addForumParams(params);

        String rawText = requestExecutor.postMultipart(serverUrl, params, "Filedata", filePath);
        if (TextUtils.isEmpty(rawText)) {
            return apiResult;
        }

        try {
            apiResult = GsonUtil.<ApiResult<T>>fromJson(rawText, typeToken);
        } catch (Exception e) {
            Logger2.log("Downloader", "getForumUploadFileResult " + e.getMessage());
        }
        return apiResult;
    }

    /**
     * Uploads one file with module forumupload and parses the reply as CardInfo.
     */
    public final ApiResult<CardInfo> uploadForumFile(String filePath) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "forumupload");
        return postForumUpload(ApiUrls.bbsApiUrl, params, filePath, new TypeToken<ApiResult<CardInfo>>() {
        });
    }

    /**
     * Sends the code to ApiUrls.activeGameUrl with the account's signed fields.
     */
    public final StandardBaseResult verifyCode(Account account, String code) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("code", code);
        return sendAccountRequest(ApiUrls.activeGameUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * account must be non-null, since getEmail is read; oldEmail is sent only when the account has
     * one.
     */
    public final StandardBaseResult changeEmail(Account account, String newEmail, String captcha) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("newEmail", newEmail);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(account.getEmail())) {
            params.put("oldEmail", account.getEmail());
        }
        return sendAccountRequest(ApiUrls.checkEmailCaptchaAndBindUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Sends the token pair to ApiUrls.qqNativeLoginUrl; qqLogin below calls it.
     */
    public final StandardBaseResult<Account> tokenExchange(final String accessToken, final String expireTime) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("expireTime", expireTime);
        params.put("accessToken", accessToken);
        return postStandard(ApiUrls.qqNativeLoginUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Passes a null map, so the encoder produces null and no parameters are added; the response
     * body is returned as text without parsing.
     */
    public final String fetchRaw(String urlString) {
        return postForm(urlString, null);
    }

    /**
     * The new password is signed and sent as newPwd in plain form, unlike login, which encrypts
     * credentials.
     */
    public final StandardBaseResult changePassword(Account account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newPwd", password);
        return sendAccountRequest(ApiUrls.createNewPasswordUrl, account, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * When picPath names a non-empty file, content is URL-encoded here first, because it then
     * travels as a multipart field, which does not pass through encodeParams. needHttps is false,
     * so the URL is never switched to HTTPS.
     */
    public final StandardBaseResult sendFeedback(Account account, String content, String picPath) {
        Map<String, String> params = new HashMap<String, String>(10);
        // Without a usable file, content is sent as given; on an encoding failure, content is
        // never put and the request goes out without it.
        if (PathUtils.isFileNotEmpty(picPath)) {
            try {
                params.put("content", URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            params.put("content", content);
        }
        return uploadWithAccount(ApiUrls.addTForSinaUrl, account, params, false, "pic", picPath,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Same fields as tokenExchange, sent to ApiUrls.weiboNativeLoginUrl; weiboLogin below calls
     * it.
     */
    public final StandardBaseResult<Account> tokenRefresh(final String accessToken, final String expireTime) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("expireTime", expireTime);
        params.put("accessToken", accessToken);
        return postStandard(ApiUrls.weiboNativeLoginUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Request type 0 with no parameters, signing or encoder; the bytes are returned as the
     * executor gives them.
     */
    public final byte[] downloadRaw(String urlStr) {
        HttpRequest request = new HttpRequest(appContext, urlStr, (short) 0, null);
        return requestExecutor.fetchBytes(request);
    }

    /**
     * account must be non-null. Its id and token are put in by hand and then signed through
     * postStandard.
     */
    public final StandardBaseResult<QrCheckResult> scanQrCode(Account account, String qrValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + account.getUserId());
        params.put("token", account.getToken());
        params.put("qrValue", qrValue);

        return postStandard(ApiUrls.sdkCheckQrUrl, params,
                new TypeToken<StandardBaseResult<QrCheckResult>>() {
                });
    }

    /**
     * Signed request without account fields; areaCodeId is optional.
     */
    public final StandardBaseResult<Account> getCellphoneAccount(String areaCodeId, String cellphone) {
        Map<String, String> params = new HashMap<String, String>(10);
        if (!TextHelper.isEmptyOrNull(areaCodeId)) {
            params.put("areaCodeId", areaCodeId);
        }
        params.put("cellphone", cellphone);

        return postStandard(ApiUrls.smsLoginUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Same fields as scanQrCode, sent to the bind-login QR URL.
     */
    public final StandardBaseResult<Object> confirmQrLogin(Account account, String qrValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + account.getUserId());
        params.put("token", account.getToken());
        params.put("qrValue", qrValue);

        return postStandard(ApiUrls.sdkBindLoginQrUrl, params,
                new TypeToken<StandardBaseResult<Object>>() {
                });
    }

    /**
     * Sends cellphone and newPwd without a captcha field; the reply is parsed as an Account.
     */
    public final StandardBaseResult<Account> resetPasswordByCellphone(String cellphone, String password) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("cellphone", cellphone);
        params.put("newPwd", password);

        return postStandard(ApiUrls.updatePwdByPhoneUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * Email counterpart of resetPasswordByCellphone, sent to its own URL.
     */
    public final StandardBaseResult<Account> resetPasswordByEmail(String email, String password) {
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("email", email);
        params.put("newPwd", password);

        return postStandard(ApiUrls.updatePwdByEmailUrl, params,
                new TypeToken<StandardBaseResult<Account>>() {
                });
    }

    /**
     * tid and pid are taken as strings and sent unchanged.
     */
    public final ApiResult<String> praiseThread(String tid, String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "praise_thread");
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("version", "2");
        return postForumResult(ApiUrls.bbsApiUrl, params, new TypeToken<ApiResult<String>>() {
        });
    }

    // The calls below are the ones above under the names the login and account screens use.

    public final StandardBaseResult bindPhone(Account account, String phone, String captcha) {
        // Passes a null area code, so that map value is null and encodeParams leaves it out of the
        // request.
        return changeCellphone(account, null, phone, captcha);
    }

    /**
     * checkAccountToken, checkBindingInfo and checkThirdAccount all send the same request through
     * getUserProfile.
     */
    public final StandardBaseResult<BindingInfo> checkAccountToken(Account account) {
        return getUserProfile(account);
    }

    public final StandardBaseResult<BindingInfo> checkBindingInfo(Account account) {
        return getUserProfile(account);
    }

    public final StandardBaseResult<BindingInfo> checkThirdAccount(Account account) {
        return getUserProfile(account);
    }

    /**
     * account must be non-null; its numeric id is turned into text for getAccountByToken.
     */
    public final StandardBaseResult<Account> loginWithToken(Account account) {
        return getAccountByToken(String.valueOf(account.getUserId()), account.getToken());
    }

    public final StandardBaseResult<Account> thirdLogin(Account account) {
        return getAccountByToken(String.valueOf(account.getUserId()), account.getToken());
    }

    public final StandardBaseResult<Account> getAccountInfo(String userId, String token) {
        return getAccountByToken(userId, token);
    }

    /**
     * The expiry argument is passed on as expireTime.
     */
    public final StandardBaseResult<Account> qqLogin(String accessToken, String expiresIn) {
        return tokenExchange(accessToken, expiresIn);
    }

    /**
     * Goes to tokenRefresh, which uses the weibo login URL.
     */
    public final StandardBaseResult<Account> weiboLogin(String accessToken, String expiresIn) {
        return tokenRefresh(accessToken, expiresIn);
    }

    /**
     * Same request as getLoginInfo.
     */
    public final StandardBaseResult<List<OnLineDevices>> getOnlineDevices(Account account) {
        return getLoginInfo(account);
    }
}
