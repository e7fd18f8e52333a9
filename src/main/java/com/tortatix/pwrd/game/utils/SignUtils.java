/*
 * Builds MD5 request signatures: parameter values are ordered, concatenated without separators,
 * followed by the secret, and hashed to lowercase hex. signQuery reads a query string, signMap a
 * map, and sign uses the class's own secret.
 */
package com.tortatix.pwrd.game.utils;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtils {

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public SignUtils() {
    }

    public static String md5(String source) {
        MessageDigest msgDigest = null;

        //MD5 should be supported on every Java platform
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        byte[] bytes = null;
        try {
            //UTF-8 should be supported on every Java platform
            bytes = msgDigest.digest(source.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masks to 0–255 and pads below 16, so each byte becomes two hex digits, e.g. 10 gives
            // "0a".
            int v = b & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }

        return sb.toString();
    }


    public static String signQuery(String secret, String queryStr) {
        String[] paraSet = queryStr.split("&");

        // Sorts whole "key=value" strings, so order follows keys first; "b=2&a=1" yields "12"
        // before the secret.
        Arrays.sort(paraSet);

        StringBuilder sb = new StringBuilder();
        for (String s : paraSet) {
            String[] kvarray = s.split("=");
            // A pair with no value, such as "a=", adds nothing; text after a second '=' is
            // dropped.
            if (kvarray.length > 1) {
                sb.append(kvarray[1]);
            }
        }

        Logger2.debug(sb.toString());

        sb.append(secret);

        return SignUtils.md5(sb.toString());
    }

    public static String signMap(String secret, @NonNull Map<String, String> paras) {
        List<String> keys = new ArrayList<>(paras.keySet());
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        String value;
        String key;
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            value = paras.get(key);

            sb.append(value);

            // Overwrites each value in the caller's map with its URL-encoded form after the raw
            // value is signed; keys is a copy, so this put does not disturb the loop.
            paras.put(key, URLEncoder.encode(value));
        }

        Logger2.debug(sb.toString());

        sb.append(secret);

        return SignUtils.md5(sb.toString());
    }

    public static String sign(@NonNull Map<String, String> paras) {
        return signMap(APP_SECRET, paras);
    }
}
