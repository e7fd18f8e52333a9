/*
 * Resolves a host name to all of its addresses and times the lookup, returning both in a map under
 * "remoteInet" and "useTime".
 */
package com.tortatix.dfga.sdk.netcheck.util;

import android.annotation.SuppressLint;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class DomainUtils {
    /**
     * 解析并获取域名的IP地址
     */
    public static Map<String, Object> getDomainIp(final String domain) {
        Map<String, Object> map = new HashMap<>();
        InetAddress[] remoteInet = null;
        long start = 0;
        String useTime = null;
        try {
            start = System.currentTimeMillis();
            // Blocking DNS lookup; only its duration is measured.
            remoteInet = InetAddress.getAllByName(domain);// 域名对应的IP列表
            if (null != remoteInet) {
                useTime = String.valueOf(System.currentTimeMillis() - start);
            }
        } catch (UnknownHostException e) {
            useTime = String.valueOf(System.currentTimeMillis() - start);
            e.printStackTrace();
        } finally {
            // Both keys are always written: on UnknownHostException remoteInet stays null, while
            // useTime still holds the elapsed ms as a string.
            map.put("remoteInet", remoteInet);
            map.put("useTime", useTime);
        }
        return map;

    }
}
