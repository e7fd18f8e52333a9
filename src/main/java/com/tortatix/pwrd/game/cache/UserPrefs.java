/*
 * Static helpers that keep user data in preferences through PreferenceHelper under four fixed
 * keys: the user profile as JSON, the device token, the public key and the last viewed game index.
 * Each call builds a new PreferenceHelper from the given context. The string getters turn both
 * missing and empty values into null, so callers test a single case.
 */
package com.tortatix.pwrd.game.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.utils.GsonUtils;
import com.tortatix.pwrd.game.utils.PreferenceHelper;

public class UserPrefs {

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LAST_VIEWED_GAME = "last_viewed_game";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_USER_PUBKEY = "user_pubkey";

    public static String getDeviceToken(@NonNull Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String deviceToken = preferenceHelper.getString(KEY_DEVICE_TOKEN, null);
        // An empty saved token is reported as null, just like one that was never saved.
        if (TextUtils.isEmpty(deviceToken)) {
            return null;
        }
        return deviceToken;
    }

    public static void saveUserInfo(@NonNull Context context, UserBean userInfo) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // Serialising by the runtime class keeps fields a subclass adds; a null userInfo throws
        // NullPointerException at getClass.
        preferenceHelper.putString(KEY_USER_INFO, GsonUtils
                .toJson(userInfo, userInfo.getClass()));
    }

    public static void saveDeviceToken(@NonNull Context context, String deviceToken) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.putString(KEY_DEVICE_TOKEN, deviceToken);
    }

    public static String getPubkey (@NonNull Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String pubkey = preferenceHelper.getString(KEY_USER_PUBKEY, null);
        if (TextUtils.isEmpty(pubkey)) {
            return null;
        }
        return pubkey;
    }

    public static void savePubkey(@NonNull Context context, String pubKey) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.putString(KEY_USER_PUBKEY, pubKey);
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUserInfo(@NonNull Context context) {
        // Reverse of saveUserInfo: with no stored JSON it returns null, which UserCache.getUser
        // reads as no logged-in user.
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String userInfo = preferenceHelper.getString(KEY_USER_INFO, null);
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return GsonUtils.fromJson(userInfo, UserBean.class);
    }

    /**
     * 清除用户信息
     */
    public static void removeUserInfo(@NonNull Context context) {
        // Only the profile is removed; the device token, public key and last viewed game survive a
        // logout.
        new PreferenceHelper(context).remove(KEY_USER_INFO);
    }

    /**
     * 获取上次查看的游戏
     */
    public static int getLastViewedGame(@NonNull Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // Index 1 is returned when nothing has been saved yet.
        return preferenceHelper.getInt(KEY_LAST_VIEWED_GAME, 1);
    }

    /** Stores the game tab last viewed (its pager index), read back by getLastViewedGame. */
    public static void saveLastViewedGame(@NonNull Context context, int index) {
        new PreferenceHelper(context).putInt(KEY_LAST_VIEWED_GAME, index);
    }

}
