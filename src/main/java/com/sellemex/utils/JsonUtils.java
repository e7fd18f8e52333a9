/*
 * Parses a JSON string into the type captured by a Gson TypeToken, reading only fields marked with
 * @Expose. Null or empty input and any parse exception both give null, so callers must handle a
 * null result.
 */
package com.sellemex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Gson解析工具
 */
public class JsonUtils {

    /**
     * 解析json字符串为对象
     *
     * @param jsonStr json字符串
     * @param cls     解析的类型
     * @return 泛型T对象
     */
    public static <T> T parseJson(String jsonStr, TypeToken<T> cls) {
        T object = null;
        if (!StringUtils2.isNullOrEmpty(jsonStr)) {
            try {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .create();
                object = gson.fromJson(jsonStr, cls.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
