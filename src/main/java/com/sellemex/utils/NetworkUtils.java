/*
 * Two network helpers: one resolves a host to its addresses and times the lookup, returning both
 * in a map, and the other asks ConnectivityManager whether an active network is available.
 */
package com.sellemex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络有关工具类一
 */
@SuppressLint("DefaultLocale")
public class NetworkUtils {

    /**
     * 解析地址并记录耗时，结果放在 "remoteInet" 和 "useTime" 中
     */
    public static Map<String, Object> pingWithTime(String ip) {
        Map<String, Object> remoteMap = new HashMap<>();
        InetAddress[] remoteInet = null;
        String useTime = null;
        long timeStart = 0;
        try {
            timeStart = System.currentTimeMillis();
            // getAllByName accepts names or literal addresses. On UnknownHostException remoteInet
            // stays null, but useTime still records how long the failed lookup took, for example
            // "35".
            remoteInet = InetAddress.getAllByName(ip);
            if (remoteInet != null) {
                long timeEnd = System.currentTimeMillis();
                useTime = timeEnd - timeStart + "";
            }
        } catch (UnknownHostException e) {
            long timeEnd = System.currentTimeMillis();
            useTime = timeEnd - timeStart + "";
            e.printStackTrace();
        } finally {
            // Both keys are set in finally, so any returned map holds both entries, and a failed
            // lookup shows as a null "remoteInet".
            remoteMap.put("remoteInet", remoteInet);
            remoteMap.put("useTime", useTime);
        }

        return remoteMap;
    }


    /**
     * 判断网络是否可用，需要ACCESS_NETWORK_STATE权限
     */
    public static boolean isNetworkAvailable(Context mContext) {
        final ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A missing service, no active network and an unavailable network all count as no network.
        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable();
    }

}
