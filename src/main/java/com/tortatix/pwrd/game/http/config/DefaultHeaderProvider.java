/*
 * Header provider that adds nothing: each call returns a new, empty, mutable HashMap.
 */
package com.tortatix.pwrd.game.http.config;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DefaultHeaderProvider implements ApiConfig.HeaderProvider {

    @Override
    @NonNull
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public Map<String, String> getQueryParams() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public Map<String, String> getCookies() {
        return new HashMap<>();
    }
}
