/*
 * Decodes standard Base64 text into a String using the platform default charset, logging the
 * decoded result before returning it.
 */
package com.tortatix.activity.util;

import android.util.Base64;

import com.tortatix.console.log.PLog;

/**
 * Base64工具类
 */
public class Base64Util
{
    /**
     *
     * @param content 加密内容
     * @return 返回Base64解密后的字符串
     */
    public static String decode(String content)
    {
        byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        String result = new String(bytes);
        PLog.d("result = " + result);
        return result;
    }
}
