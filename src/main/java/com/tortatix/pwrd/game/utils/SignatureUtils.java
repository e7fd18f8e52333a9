/*
 * Signs request parameters with SHA-256: sorted "key=value" pairs are joined with '&', prefixed by
 * sixteen characters taken from the client secret, hashed, and returned as single-line Base64.
 * generateSign parses a query string and generateSignMap reads a map; both return null for null or
 * empty input.
 */
package com.tortatix.pwrd.game.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignatureUtils {

    /**
     * 参数值参与字符串拼接
     * @param clientSecret  签名算法的secret key
     * @param requestParams  请求的参数字符串参数
     * @return
     */
    public static String generateSign(String clientSecret, String requestParams) {
        if(requestParams != null && !requestParams.isEmpty()) {
            String[] paraSet = requestParams.split("&");
            // Sorts whole pair strings, so "b=2&a=1&c" gives "a=1&b=2" once the valueless "c" is
            // dropped.
            Arrays.sort(paraSet);

            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < paraSet.length) {
                String[] kvarray = paraSet[i].split("=");
                if(kvarray.length > 1) {
                    String key = kvarray[0];
                    // Only the text between the first and second '=' is kept as the value.
                    String value = kvarray[1];
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                }
                i++;
            }
            // Takes characters 1–3, 7–12, 15–16 and 26–30 (3+6+2+5 = 16); a secret shorter than 31
            // characters throws StringIndexOutOfBoundsException.
            String str = clientSecret.substring(1, 4) + clientSecret.substring(7, 13) + clientSecret.substring(15, 17) + clientSecret.substring(26, 31);
            Logger2.debug("srcStr:" + sb.toString());
            // If SHA-256 is unavailable the empty array stays, and the sign becomes an empty
            // string.
            byte[] srcByte = new byte[0];
            try {
                srcByte = sha256(str + sb.toString());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String dstStr = null;
            try {
                // NO_WRAP keeps the sign on one line with no trailing newline.
                dstStr = new String(Base64.encode(srcByte, Base64.NO_WRAP), "UTF-8");
                Logger2.debug("sign:" + dstStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return dstStr;
        } else {
            return null;
        }
    }


    public static String generateSignMap(String clientSecret, Map<String, String> paras) {
        if(paras != null && !paras.isEmpty()) {
            List keys = new ArrayList(paras.keySet());
            // Keys are sorted in natural String order, so uppercase keys come before lowercase
            // ones.
            Collections.sort(keys);

            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < keys.size()) {
                String key = (String) keys.get(i);
                String value = paras.get(key);
                // Unlike generateSign, every key is kept; a null value is written as "null".
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
                i++;
            }
            String str = clientSecret.substring(1, 4) + clientSecret.substring(7, 13) + clientSecret.substring(15, 17) + clientSecret.substring(26, 31);
            byte[] srcByte = new byte[0];
            try {
                srcByte = sha256(str + sb.toString());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String dstStr = null;
            try {
                dstStr = new String(Base64.encode(srcByte, Base64.NO_WRAP), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return dstStr;
        } else {
            return null;
        }
    }

    private static byte[] sha256(String str) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // getBytes() uses the platform default charset.
        digest.update(str.getBytes());
        return digest.digest();
    }
}
