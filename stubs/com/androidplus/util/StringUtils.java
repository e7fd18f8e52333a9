// Stand-in for the androidplus utility library (not served by any registry): string checks.
package com.androidplus.util;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
