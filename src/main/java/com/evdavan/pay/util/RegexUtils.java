/*
 * Returns the first match of a regex in a string, caching each compiled Pattern by its source text
 * in a map shared across threads.
 */
package com.evdavan.pay.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式
 */
public final class RegexUtils {

    private static final ConcurrentHashMap<String, Pattern> patternCache = new ConcurrentHashMap<String, Pattern>();

    public static String extractByRegex(String regex, String code) {
        if (!isEmpty(code)) {
            final Pattern pattern;
            if (patternCache.containsKey(regex)) {
                pattern = patternCache.get(regex);
            } else {
                pattern = Pattern.compile(regex);
                patternCache.put(regex, pattern);
            }
            final Matcher m = pattern.matcher(code);
            if (m.find()) {
                // With groups, the first group is returned, e.g. "id=(\\d+)" on "a id=42" gives
                // "42"; without groups it is the whole match; group 1 can be null if it did not
                // take part.
                if (m.groupCount() > 0) {
                    return m.group(1);
                } else {
                    return m.group();
                }
            }
        }
        // Null or empty input and no match both give "".
        return "";
    }

    public static boolean isEmpty(String str) {
        return (str == null) || (str.length() == 0);
    }

}
