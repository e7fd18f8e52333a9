/*
 * Converts between objects and JSON text with Gson, plus a Map-to-JSON helper based on JSONObject.
 * Serialization applies the project's exclusion strategy and turns null into an empty string. Both
 * parse methods return null on any exception, but the TypeToken variant reads only fields marked
 * @Expose, while the Class variant reads all fields.
 */
package com.tortatix.dfga.sdk.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.gson.ExcludeExclusionStrategy;

import java.util.Map;

import org.json.JSONObject;

public class JsonHelper {

    /**
     * 序列化为json字符串
     *
     * @param object 需要序列化的对象
     * @return json字符串
     */
    public static <T> String toJson(T object) {
        if (object == null) {
            return "";
        }
        ExcludeExclusionStrategy strategy = new ExcludeExclusionStrategy();
        Gson gson = new GsonBuilder().setExclusionStrategies(strategy).create();
        return gson.toJson(object);
    }

    /**
     * 反序列化成指定类型
     *
     * @param json json字符串
     * @param tClass 目标class
     * @return 返回指定的object
     */
    public static <T> T parseJson(String json, Class<T> tClass) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, tClass);
        } catch (Exception ex) {
            return null;
        }
    }

    public static <T> T parseJson(String json, TypeToken<T> typeToken) {
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception ex) {
            return null;
        }
    }

    public static String mapToJson(Map<String, String> map) {
        if (map == null) {
            // A null map yields an empty JSON object rather than null or an empty string.
            return "{}";
        } else {
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        }
    }

}
