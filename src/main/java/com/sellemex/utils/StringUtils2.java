/*
 * String helpers, most of them for reading ping output. formatPingOutput condenses the raw text,
 * parsePacketLoss and parseRttStats pull out the loss percentage and round-trip figures, and
 * formatConnectResult and isAllTimeout read other probe output. extractGroup keeps compiled
 * patterns in a concurrent map keyed by regex, so each regex is compiled once and reused.
 */
package com.sellemex.utils;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    private static final ConcurrentHashMap<String, Pattern> patternCache = new ConcurrentHashMap<>();

    public static String extractGroup(String regex, String input) {
        return extractGroupIgnoreCase(regex, input, false);
    }

    public static String extractGroupIgnoreCase(String regex, String input, boolean ignoreCase) {
        String result = "";
        Pattern p;
        if (TextUtils.isEmpty(input)) {
            return result;
        }
        // 忽略大小写的正则以 "true" 后缀单独缓存
        String key = ignoreCase ? regex + true : regex;
        if (patternCache.containsKey(key)) {
            p = patternCache.get(key);
        } else {
            if (ignoreCase) {
                p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                patternCache.put(regex + true, p);
            } else {
                p = Pattern.compile(regex);
                patternCache.put(regex, p);
            }
        }
        Matcher m = p.matcher(input);
        // Returns group 1 when the regex has groups and otherwise the whole match. No match or
        // empty input gives "". For example, "time=(\\d+)" on "time=23" gives "23".
        if (m.find()) {
            if (m.groupCount() > 0) {
                result = m.group(1);
            } else {
                result = m.group();
            }
        }
        return result;
    }

    public static String trimBuilder(StringBuilder builder) {
        if (builder == null) {
            return "";
        }
        return builder.toString().trim();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Keeps the text before the first colon, a newline, then the text after the last "---". For
     * "a: b --- c", split(":") gives "a" and split("---") ends with " c", so the result is "a", a
     * newline and " c".
     */
    public static String formatPingOutput(String output) {
        StringBuilder builder = new StringBuilder();
        String[] outputArr = output.split(":");
        if (outputArr.length > 0) {
            builder.append(outputArr[0]).append("\n");
        }
        String[] outputArr2 = output.split("---");
        if (outputArr2.length > 0) {
            builder.append(outputArr2[outputArr2.length - 1]);
        }
        String result = builder.toString();
        if (TextUtils.isEmpty(result)) {
            return output;
        }
        return result;
    }

    public static String formatConnectResult(String sockOutput) {
        StringBuilder builder = new StringBuilder();
        if (! TextUtils.isEmpty(sockOutput)) {
            if (sockOutput.contains("Connect to host:")) {
                sockOutput = sockOutput.replace("Connect to host:", "");
                String[] sockOutputArr = sockOutput.split("\\.\\.\\.");
                if (sockOutputArr.length > 0) {
                    builder.append(sockOutputArr[0]).append("连接成功");
                }
            }
        } else {
            builder.append("连接失败");
        }
        return builder.toString();
    }

    /**
     * ipOutParam must not be null. Splits on commas and returns false if any part lacks "timeout",
     * ignoring case. Blank input returns true; "Timeout,timeout" gives true and "Timeout,ok" gives
     * false.
     */
    public static boolean isAllTimeout(String ipOutParam) {
        String output = ipOutParam.trim();
        boolean isAllTimeout = true;
        if (! TextUtils.isEmpty(output)) {
            String[] lines = output.split(",");
            for (String s : lines) {
                if (! s.toLowerCase().contains("timeout")) {
                    isAllTimeout = false;
                }
            }
        }
        return isAllTimeout;
    }

    /**
     * Takes the integer before "% packet loss", so "...2 received, 33% packet loss" gives 33. With
     * no match it returns 0, the same as a real 0%.
     */
    public static int parsePacketLoss(String netInfo) {
        int packetLoss = 0;
        if (! TextUtils.isEmpty(netInfo)) {
            Pattern pt = Pattern.compile("\\d+% packet loss");
            Matcher matcher = pt.matcher(netInfo);
            if (matcher.find()) {
                String value = matcher.group();
                if (! TextUtils.isEmpty(value)) {
                    String[] valueArr = value.split("%");
                    if (valueArr.length > 0) {
                        packetLoss = Integer.parseInt(value.split("%")[0]);
                    }
                }
            }
        }
        return packetLoss;
    }

    /**
     * pin output like this:
     * 20 packets transmitted, 20 received, 0% packet loss, time 19020ms
     * rtt min/avg/max/mdev = 22.500/28.960/93.075/15.456 ms
     *
     * @param netInfo min/avg/max/mdev string
     * @return min/avg/max double array
     */
    public static double[] parseRttStats(String netInfo) {
        // Splits after "min/avg/max/mdev =" and parses the first three slash-separated fields;
        // parseDouble ignores the leading space. The example above gives {22.5, 28.96, 93.075},
        // and missing text leaves all three at 0.
        double[] stats = new double[3];
        if (! TextUtils.isEmpty(netInfo)) {
            String[] array = netInfo.split("min/avg/max/mdev =");
            if (array.length > 1) {
                netInfo = array[1];
                String[] values = netInfo.split("/");
                if (values.length >= 3) {
                    stats[0] = Double.parseDouble(values[0]);
                    stats[1] = Double.parseDouble(values[1]);
                    stats[2] = Double.parseDouble(values[2]);
                }
            }
        }
        return stats;
    }

    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 判断是不是一个合法的ip
     */
    public static boolean isIpv4(String ip) {
        String rs = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        return Pattern.compile(rs).matcher(ip).matches();
    }

    public static boolean isPhoneNumber(String mobile) {
        // Checks only that the string is 11 characters long, not that they are digits.
        return ! TextUtils.isEmpty(mobile) && mobile.length() == 11;
    }
}
