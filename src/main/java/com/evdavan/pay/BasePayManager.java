/*
 * Holds the signed-in user and a lazily loaded PayConfig for the payment flow. The configuration
 * comes from setConfig or, on first use, from JSON stored in the private "config" preferences
 * file, which ConfigStore.saveConfig writes. When neither source exists, the getters return fixed
 * fallbacks. setUser fills one reused UserInfo, and logout clears it along with PaySession before
 * calling the stored listener. pay is left empty for subclasses such as PayManager to override.
 */
package com.evdavan.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 支付功能相关的管理类，负责平台用户登录态相关数据的持有与维护
 */
public abstract class BasePayManager {

    private UserInfo userInfo;
    private Context context;
    private LogoutListener logoutListener;
    private PayConfig config;

    public BasePayManager(Context context) {
        attachContext(context);
    }

    /**
     * Returns true once a config is cached. Otherwise it tries the stored JSON, and when nothing
     * is stored the field stays null, so the next call reads storage again.
     */
    private boolean loadConfig() {
        if (config != null) {
            return true;
        }
        PayConfig config = null;
        if (context != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            String configStr = sp.getString("config", "");
            if (!TextUtils.isEmpty(configStr)) {
                Gson gson = new Gson();
                config = gson.fromJson(configStr, new TypeToken<PayConfig>() {
                }.getType());
            }
        }
        this.config = config;
        return this.config != null;
    }

    public final void setUser(long userId, String userToken, LogoutListener logoutListener) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setUserId(userId);
        userInfo.setUserToken(userToken);
        // A null listener keeps the one from an earlier call, so repeated setUser calls do not
        // drop the logout callback.
        if (logoutListener != null) {
            this.logoutListener = logoutListener;
        }

    }

    /**
     * Only replaces the in-memory copy and persists nothing. Because loadConfig returns early when
     * the field is non-null, stored JSON is no longer read after this call.
     */
    public final void setConfig(PayConfig config) {
        this.config = config;
    }

    public void setDebugLog(boolean debugLog) {
        if (loadConfig()) {
            config.setDebugLog(debugLog);
            ConfigStore.saveConfig(context, config);
        }
    }

    protected void attachContext(Context context) {
        this.context = context;
    }

    public final void setFullScreen(boolean fullScreen) {
        if (loadConfig()) {
            config.setFullScreen(fullScreen);
            ConfigStore.saveConfig(context, config);
        }
    }

    public final boolean isFullScreen() {
        if (loadConfig()) {
            return config.isFullScreen();
        }
        // With no config at all, full screen is reported as on, while the numeric and key getters
        // below fall back to 0 and an empty string.
        return true;
    }

    public final int getAppId() {
        if (!loadConfig()) {
            return 0;
        }
        return config.getAppId();
    }

    public final String getAppKey() {
        if (!loadConfig()) {
            return "";
        }
        return config.getAppKey();
    }

    public final int getChannelId() {
        if (!loadConfig()) {
            return 0;
        }
        return config.getChannelId();
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public void pay(Order order, UserInfo userInfo, LogoutListener logoutListener, PayResultListener resultListener) {
    }

    public interface LogoutListener {
        void onLogout();
    }

    public final void logout() {
        this.userInfo = null;
        PaySession.getInstance().clear();
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    public interface PayResultListener {
        void onResult(int orderError);
    }

}
