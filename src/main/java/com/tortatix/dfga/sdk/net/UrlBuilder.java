package com.tortatix.dfga.sdk.net;

import android.net.Uri;

/**
 * A base url plus query parameters, encoded.
 */
public class UrlBuilder {
    private final Uri.Builder mBuilder;

    public UrlBuilder(String baseUrl) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
    }

    public UrlBuilder add(String key, Object value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public String build() {
        return mBuilder.build().toString();
    }
}
