package com.tortatix.activity;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView's page under test: "javascript:" loads (what native sends to the page) are recorded
 * and, as in a real WebView, leave the page's url alone.
 */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            scripts.add(url);
        } else {
            super.loadUrl(url);
        }
    }
}
