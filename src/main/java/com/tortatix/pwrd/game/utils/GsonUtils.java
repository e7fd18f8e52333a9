/*
 * Converts between JSON and objects with Gson, reading and writing only fields marked @Expose;
 * both directions return null instead of throwing when conversion fails.
 */
package com.tortatix.pwrd.game.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {


    public static <T> T fromJson(String jsonStr, Type type) {
        // Null or empty text returns null without parsing.
        if (UriUtils.isEmpty(jsonStr)) {
            return null;
        }
        T object = null;
        try {
            // A fresh Gson is built on every call, so no parser state carries over between calls.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            object = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static <T> String toJson(T bean, Type type) {
        if (bean == null) {
            return null;
        }
        String json = null;
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            json = gson.toJson(bean, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
