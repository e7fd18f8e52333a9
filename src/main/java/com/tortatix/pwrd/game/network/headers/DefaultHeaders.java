/*
 * Overrides getCookies of DefaultHeaderProvider with the same keys and values that CommonHeaders
 * puts into query parameters, built anew on every call.
 */
package com.tortatix.pwrd.game.network.headers;

import android.support.annotation.NonNull;

import com.tortatix.pwrd.game.PrefectApplication;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.http.config.DefaultHeaderProvider;
import com.tortatix.pwrd.game.utils.FrameworkHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用Cookie
 */
public class DefaultHeaders extends DefaultHeaderProvider {

    @Override
    @NonNull
    public Map<String, String> getCookies() {
        Map<String, String> cookies = new HashMap<>();
        cookies.put("version", String.valueOf(10000));
        cookies.put("osType", String.valueOf(2));
        // token and userId appear only while UserCache reports a login; before that the map holds
        // five entries.
        if (UserCache.getInstance().isLoggedIn(PrefectApplication.getAppContext())) {
            cookies.put("token", UserCache.getInstance().getToken());
            cookies.put("userId", String.valueOf(UserCache.getInstance().getUid()));
        }
        cookies.put("deviceId", FrameworkHelper.getFrameworkInfo(PrefectApplication.getAppContext()));
        cookies.put("appId", String.valueOf(10010));
        // Whole seconds since the epoch; integer division drops the remaining milliseconds.
        cookies.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return cookies;
    }
}
