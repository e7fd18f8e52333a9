/*
 * Describes what an HTTP setup must supply: a Gson instance, a base URL and an OkHttp client. It
 * also defines a source of headers, query parameters and cookies.
 */
package com.tortatix.pwrd.game.http.config;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.OkHttpClient;

public interface ApiConfig {
    Gson getGson();

    String getBaseUrl();

    OkHttpClient getClient();

    /**
     * Each method is marked non-null, so an empty map stands for "nothing to add".
     */
    interface HeaderProvider {
        @NonNull
        Map<String, String> getHeaders();

        @NonNull
        Map<String, String> getQueryParams();

        @NonNull
        Map<String, String> getCookies();
    }
}
