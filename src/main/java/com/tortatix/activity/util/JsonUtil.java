/*
 * Small JSON helpers: one wraps a method name and a payload in a two-field message string, the
 * other flattens a JSON object's top level into a String map.
 */
package com.tortatix.activity.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtil {
    /**
     * 拼接json
     * @param method 方法名
     * @param content 被上传内容
     * @return json
     */
    public static String buildJsonMessage(String method, String content) {
        // quote adds the surrounding quotes and escapes, e.g. method "save" and content a"b give
        // {"type":"save", "data":"a\"b"}.
        return new StringBuffer().append("{\"type\":").append(JSONObject.quote(method)).append(",")
                .append(" \"data\":").append(JSONObject.quote(content)).append("}").toString();
    }

    /**
     * 转换json到map
     * @param json 字符串
     * @return Map
     */
    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != JSONObject.NULL) {
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = null;
                    key = (String) keys.next();
                    // Invalid JSON, or a value getString rejects, ends parsing in the catch and
                    // returns the entries read so far, which is an empty map for invalid input.
                    String value = jsonObject.getString(key);
                    resultMap.put(key, value);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
}
