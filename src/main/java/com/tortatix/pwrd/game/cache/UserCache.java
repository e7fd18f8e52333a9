/*
 * Keeps the stored user profile in memory. getUser loads it from UserPrefs once and reuses it
 * until clearUser drops it, while saveUser updates both the memory copy and preferences. Accessors
 * without a Context use the application context and return 0 or "" when no user is stored. The
 * device token and public key skip the memory copy and are read from preferences on each call.
 */
package com.tortatix.pwrd.game.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tortatix.pwrd.game.PrefectApplication;
import com.tortatix.pwrd.game.bean.forum.UserBean;

public class UserCache {

    private static volatile UserCache instance;

    private UserBean user;

    private UserCache() {
    }

    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

    /**
     * When nothing is stored, user stays null, so every later call retries the preference read
     * until saveUser supplies one.
     */
    public UserBean getUser(Context context) {
        if (user == null) {
            user = UserPrefs.getUserInfo(context);
        }
        return user;
    }

    public void saveUser(@NonNull Context context, UserBean user) {
        this.user = user;
        UserPrefs.saveUserInfo(context, user);
    }

    public void savePubkey(@NonNull Context context, String pubKey) {
        UserPrefs.savePubkey(context, pubKey);
    }

    public String getDeviceToken() {
        return UserPrefs.getDeviceToken(PrefectApplication.getAppContext());
    }

    /**
     * After this, getUser reloads from preferences, which are now empty, so it stays null until
     * the next saveUser.
     */
    public void clearUser(Context context) {
        UserPrefs.removeUserInfo(context);
        this.user = null;
    }

    public void saveDeviceToken(@NonNull Context context, String deviceToken) {
        UserPrefs.saveDeviceToken(context, deviceToken);
    }

    /**
     * 0 stands for no stored user and is also what GameCache puts into its per-user key.
     */
    public long getUid() {
        UserBean user = getUser(PrefectApplication.getAppContext());
        if (user != null) {
            return user.getUid();
        }
        return 0;
    }

    /**
     * Logged in means the stored user has a non-empty token; the context argument is not used.
     */
    public boolean isLoggedIn(Context context) {
        String token = getToken();
        return !TextUtils.isEmpty(token);
    }

    public String getUsername() {
        UserBean user = getUser(PrefectApplication.getAppContext());
        if (user != null) {
            return user.getUsername();
        }
        return "";
    }

    public String getAvatar() {
        UserBean user = getUser(PrefectApplication.getAppContext());
        if (user != null) {
            return user.getAvatar();
        }
        return "";
    }

    public String getToken() {
        UserBean user = getUser(PrefectApplication.getAppContext());
        if (user != null) {
            return user.getToken();
        }
        return "";
    }
    public String getPubkey() {
        // Returns null when no key, or an empty one, has been saved.
        return UserPrefs.getPubkey(PrefectApplication.getAppContext());
    }
}
