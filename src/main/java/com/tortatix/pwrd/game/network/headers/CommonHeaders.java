/*
 * Overrides getQueryParams of DefaultHeaderProvider to build the common parameter set on each
 * call: fixed version, osType and appId values, the device id and a timestamp, plus the token and
 * user id while logged in.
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
 * 通用请求参数
 */
public class CommonHeaders extends DefaultHeaderProvider {

    @Override
    @NonNull
    public Map<String, String> getQueryParams() {
        // A new map on each call, so the timestamp is current and a caller's changes never reach
        // the next request.
        Map<String, String> cookies = new HashMap<>();
        cookies.put("version", String.valueOf(10000));
        cookies.put("osType", String.valueOf(2));
        if (UserCache.getInstance().isLoggedIn(PrefectApplication.getAppContext())) {
            cookies.put("token", UserCache.getInstance().getToken());
            cookies.put("userId", String.valueOf(UserCache.getInstance().getUid()));
        }
        cookies.put("deviceId", FrameworkHelper.getFrameworkInfo(PrefectApplication.getAppContext()));
        cookies.put("appId", String.valueOf(10010));
        // Seconds, cut down by integer division: 5999 ms gives 5.
        cookies.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return cookies;
    }
}
