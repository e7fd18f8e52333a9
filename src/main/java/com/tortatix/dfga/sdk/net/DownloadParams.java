/*
 * Holds the static endpoint hosts for log upload, config fetch and network checks, and builds full
 * URLs from them. setHostViaAccessType switches the client log host, which changes what
 * getClientLogConfigUrl and getUploadEventUrl return afterwards. addTidAid appends the stored task
 * and app ids as query parameters.
 */
package com.tortatix.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.manager.PreferencesTools;

import java.util.ArrayList;
import java.util.List;

public class DownloadParams {
    public static final class CdnUrl {
        public static final String CDN_URL1 = "http://log1.telemetry.example/rcwarn";
        public static final String CDN_URL2 = "http://log2.telemetry.example/rcwarn";
    }

    private static String MONITOR_LOG_HOST = "http://log1.telemetry.example";
    private static String CHECK_LOG_HOST = "http://log.telemetry.example";

    /**
     * Only the EAST_ASIA branch reads this flag, choosing between its test and production hosts.
     */
    private static boolean IS_TEST = false;

    private static String CLIENT_LOG_HOST = "https://clientlog.telemetry.example";


    /**
     * Access types with no case here leave the current host unchanged, because host stays null.
     */
    public static void setHostViaAccessType(AccessType accessType) {
        String host = null;
        switch (accessType) {
            case MAIN_LAND:
                host = "https://clientlog.telemetry.example";
                break;
            case EAST_ASIA:
                host = IS_TEST ? "https://analysistest.gamestats.example" : "https://analysis.gamestats.example";
                break;
        }
        if (host == null) {
            return;
        }
        CLIENT_LOG_HOST = host;
    }

    /**
     * With tid 3 and aid 7 the result is baseUrl followed by "?tid=3&aid=7"; a null or empty
     * baseUrl is returned as is.
     */
    public static String addTidAid(String baseUrl, Context context) {
        int tid = PreferencesTools.getTaskid(context);
        int aid = PreferencesTools.getAppId(context, tid);
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl += "?tid=" + tid + "&aid=" + aid;
        }
        return baseUrl;
    }

    /**
     * Returns a new list on each call, always in the order CDN_URL1, CDN_URL2.
     */
    public static List<String> getCDNList() {
        List<String> list = new ArrayList<>();
        list.add(CdnUrl.CDN_URL1);
        list.add(CdnUrl.CDN_URL2);
        return list;
    }

    protected static String getClientLogConfigUrl() {
        return CLIENT_LOG_HOST + "/getconfig";
    }

    protected static String getMonitorLogConfigUrl() {
        return MONITOR_LOG_HOST + "/getconfig";
    }


    public static String getNetCheckCDN() {
        return CHECK_LOG_HOST + "/rcwarn";
    }


    protected static String getUploadEventUrl() {
        return CLIENT_LOG_HOST + "/rc";
    }

}
