package com.tortatix.dfga.sdk.utils;

public class IPUtils {
    /** True for a decimal port number from 0 to 65535. */
    public static boolean isPort(String port) {
        return port != null && port.matches("\\d{1,5}") && StringUtils.isPortValid(Integer.parseInt(port));
    }
}
