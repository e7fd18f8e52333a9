package com.tortatix.activity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tortatix.console.log.PLog;

/**
 * Web相关的工具类
 */
public class WebUtil {
    /**
     * 从url中获取参数
     *
     * @param url HTTP请求地址
     * @param name 特定参数名字
     * @return HTTP请求参数
     */
    public static String getQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String result = "";

        try {
            int index = url.indexOf('?');
            String params = url.substring(index + 1);
            for (String param: params.split("&")) {
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                index = param.indexOf("=");
                // A segment without '=' makes substring throw; the catch then returns an empty
                // string even if a match was found earlier.
                String key = param.substring(0, index);
                if (name.equals(key)) {
                    result = param.substring(index + 1);
                }
                // Logs the latest match so far, not this segment's own value.
                PLog.d("key = " + key + ", value = " + result);
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
            PLog.e(e.toString());
        }

        return result;
    }

    /**
     * 判断网络是否可用
     * @param context 上下文对象
     * @return true|false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the info is null, giving false.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * 判断是否有效的Http Url
     * @param url HTTP请求路径
     * @return true表示是有效Http URL, false则相反
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://")
                || url.startsWith("https://"));
    }

    /**
     * 判断是否是允许的Url
     * 1、http协议必须在白名单内
     * 2、https://开头的路径不需要做白名单限制
     *
     * @param url HTTP请求路径
     * @param hostList 白名单列表
     * @return true表示是合法Url, 否则非法
     */
    public static boolean isAllowedUrl(String url, String[] hostList) {
        PLog.d(url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean isValidUrl = false;
        if (url.startsWith("http://")) {
            // Only plain http must be whitelisted, by exact match of host including port, e.g.
            // "h:8080" matches only an entry "h:8080"; https passes unchecked and any other scheme
            // fails.
            String host = getHost(url);
            PLog.d(host);
            if (!TextUtils.isEmpty(host) && hostList != null && hostList.length > 0) {
                for (String hostValue : hostList) {
                    if (host.equals(hostValue)) {
                        isValidUrl = true;
                        break;
                    }
                }
            }
        } else if (url.startsWith("https://")) {
            isValidUrl = true;
        }
        PLog.d("isValid = " + isValidUrl);
        return isValidUrl;
    }

    /**
     * 判断是否是HTML类型的Url，如果以下后缀则认为是的
     * 1、缺省后缀
     * 2、.html
     * @param url HTTP请求地址
     * @return true表示是的,false反之
     */
    public static boolean isHtmlUrl(String url) {
        if (!isHttpUrl(url)) {
            return false;
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        PLog.d("url = " + url);

        String suffix = "";
        int index = url.lastIndexOf('.');
        int lastSepIndex = url.lastIndexOf('/');
        if (index > -1 && index > lastSepIndex) {
            suffix = url.substring(index + 1);
        }
        PLog.d("suffix = " + suffix);

        boolean isHtml = TextUtils.isEmpty(suffix)
                || suffix.equals("html")
                || suffix.equals("");
        PLog.d("isHtml = " + isHtml);

        return isHtml;
    }

    /**
     * 获取 http Url 的Host（端口号不会被去掉）
     * @param url HTTP请求路径
     * @return HOST
     */
    private static String getHost(String url) {
        String host = "";
        if (TextUtils.isEmpty(url) || !url.startsWith("http://")) {
            return host;
        }
        host = url.replace("http://", "").split("/")[0];
        return host;
    }
}
