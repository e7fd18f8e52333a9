/*
 * Keeps the SDK's persisted settings in Android SharedPreferences. App-level values (app id, key
 * and channel, social login keys, the login option list, boolean flags and the webview URL config)
 * share one file, while the last login id has its own file. Per-user data goes into files named
 * after the signed-in user's id. The outer class is a singleton with static accessors for the
 * app-level values. Its two inner stores are created lazily, look up the current account through
 * CorePlatform on every call, and do nothing or return a default when no one is signed in.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.pay.helper.PreferenceHelper;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppInfo;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.util.ArrayHelper;
import com.evdavan.sdk.util.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class AppPreferences {


    /**
     * Created eagerly. getInstance returns it, and the lazily built inner stores are held on it.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();
    private MessageStore messageStore;
    private ForumAccountStore forumAccountStore;



    private AppPreferences() {
    }


    /**
     * Delegates opening the named file to PreferenceHelper. The inner stores and getWebViewConfig
     * go through here, while the other static methods open files directly with mode 0 (private).
     */
    public static SharedPreferences getPreferences(final Context context, final String name) {
    	return PreferenceHelper.getInstance().getPreferences(context, name);
    }

    public static AppInfo getAppInfo(Context context) {
    	// The app id entry serves as the presence marker. Without it the method returns null, so
    	// callers can tell "never saved" apart from a saved id of 0.
    	SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", 0);
    	if (preferences.contains("evdavan_preference_app_id")) {
            AppInfo info = new AppInfo();
    		info.setAppId(preferences.getInt("evdavan_preference_app_id", 0));
    		info.setAppKey(preferences.getString("evdavan_preference_app_key", null));
    		info.setChannelId(preferences.getInt("evdavan_preference_app_channel_id", 0));
    		return info;
    	}
    	return null;
    }
    
    public static AppPreferences getInstance() {
        return AppPreferences.INSTANCE;
    }

    /**
     * All three fields go out in one synchronous commit. info must be non-null, since its getters
     * are called directly.
     */
    public static void saveAppInfo(Context context, AppInfo info) {
    	SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("evdavan_preference_app_id", info.getAppId());
        editor.putString("evdavan_preference_app_key", info.getAppKey());
        editor.putInt("evdavan_preference_app_channel_id", info.getChannelId());
        editor.commit();
    }

    /**
     * Written to its own file, apart from the app info file. getLastLoginUserId reads it back.
     */
    public static void saveLastLoginUserId(final Context context, Long userId) {
        SharedPreferences preferences = context.getSharedPreferences("lastLoginAccount", 0);
        preferences.edit().putLong("lastLoginUserID", userId).commit();
    }
    
    /**
     * Joins the list into a comma string, e.g. [1, 3, 5] builds "1,3,5," and the substring cuts
     * the trailing comma to give "1,3,5". An empty list stores "", and a null list leaves any
     * stored value as it was. Each element is cast to Integer, so other element types throw
     * ClassCastException.
     */
    public static void saveLoginOptionConfig(Context context, ArrayList loginOptionConfig) {
    	SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
				"evdavan_preference_app_info", 0);
		SharedPreferences.Editor editor = prefs.edit();
		
		String optionStrs = "";
		if (loginOptionConfig != null) {
			if (loginOptionConfig != null && loginOptionConfig.size() > 0) {
				for (Object value : loginOptionConfig) {
					optionStrs += ((Integer) value + ",");
				}
				optionStrs = optionStrs.substring(0, optionStrs.length() - 1);
			}

			editor.putString("KEY_LOGIN_OPTION_CONFIG", optionStrs);
		}

		editor.commit();
    }
    
    /**
     * Reads any flag from the app info file. It pairs with saveBooleanPref, which writes under the
     * same file and any key.
     */
    public static boolean getBooleanPref(Context context, String name, boolean def)
    {
    	SharedPreferences pref = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", 0);
    	return pref.getBoolean(name, def);
    }

    public static String getQqAppId(Context context) {
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
				"evdavan_preference_app_info", 0);
		return pref.getString("evdavan_preference_qq_app_id", null);
	}
    
	/**
	 * A null or empty id is not written, so an earlier saved id survives. The commit still runs.
	 */
	public static void saveQqAppId(Context context, String id) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", 0);
		SharedPreferences.Editor editor = preferences.edit();
		if (!TextHelper.isEmptyOrNull(id)) {
			editor.putString("evdavan_preference_qq_app_id", id);
		}
		editor.commit();
	}
	
    public static void saveBooleanPref(Context context, String key, boolean value) {  
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
				"evdavan_preference_app_info", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
    
    public static String getSinaAppKey(Context context) {
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
				"evdavan_preference_app_info", 0);
		// Gives the string "-1" rather than null when no key has been saved.
		return pref.getString("evdavan_preference_sina_app_key", "-1");
	}
    
	/**
	 * A null or empty key is skipped, keeping the previously stored one.
	 */
	public static void saveSinaAppKey(Context context, String appKey) {
		SharedPreferences preferences = context.getSharedPreferences("evdavan_preference_app_info", 0);
		SharedPreferences.Editor editor = preferences.edit();
		if (!TextHelper.isEmptyOrNull(appKey)) {
			editor.putString("evdavan_preference_sina_app_key", appKey);
		}
		editor.commit();
	}
	
	/**
	 * Inverse of saveLoginOptionConfig. It returns null when nothing or an empty string was
	 * stored; otherwise "1,3,5" is split into "1", "3", "5" and handed to ArrayHelper.toIntArray.
	 */
	public static int[] getLoginOptionConfig(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
				"evdavan_preference_app_info", 0);
		String optionConfig = prefs.getString("KEY_LOGIN_OPTION_CONFIG",
				"");

		if (TextHelper.isEmptyOrNull(optionConfig)) {
			return null;
		}
		ArrayList temp = new ArrayList(Arrays.asList(optionConfig.split(",")));

		return ArrayHelper.toIntArray(temp);
	}

    /**
     * Returns 0 when no id has been saved.
     */
    public static Long getLastLoginUserId(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("lastLoginAccount", 0);
        Long userId = prefs.getLong("lastLoginUserID", 0);
        return ( userId );
    }

    /**
     * Synchronized on the singleton, so concurrent first calls build only one store. getForumStore
     * works the same way.
     */
    public final synchronized MessageStore getMessageStore() {
        if (this.messageStore == null) {
            this.messageStore = new MessageStore();
        }

        return this.messageStore;
    }

    public final synchronized ForumAccountStore getForumStore() {
        if (this.forumAccountStore == null) {
            this.forumAccountStore = new ForumAccountStore();
        }

        return this.forumAccountStore;
    }
    
    /**
     * Parses the JSON saved under preference_webview_url into a WebViewUrl. An absent or empty
     * entry gives null without calling Gson.
     */
    public final WebViewUrl getWebViewConfig(Context context){
    	SharedPreferences prefs = getPreferences(context, "evdavan_preference_app_info");
        Gson gson = new Gson();
        String rsp = prefs.getString("preference_webview_url", "");
        WebViewUrl result = null;
        if(!TextUtils.isEmpty(rsp)){
        	result = gson.fromJson(rsp, new TypeToken<WebViewUrl>(){}.getType());	
        }
        
        return result;
    }

    /**
     * Per-user message bookkeeping. Instance methods are synchronized on the store, so a
     * read-compare-write such as saveNewMessageState does not interleave with other instance
     * calls. The static session and draft methods are not synchronized.
     */
    public final class MessageStore {

        /**
         * One file per user, e.g. user 42 maps to "message_42". Locale.ROOT keeps the digits ASCII
         * whatever the device locale.
         */
        private static String getMessagePrefsName(long accountId) {
            return String.format(Locale.ROOT, "message_%d", accountId);
        }
        
        /**
         * One file per user and session, e.g. user 42 and session 7 give
         * "preference_message_new_mark_42_7".
         */
        private static String getNewMarkPrefsName(long accountId, long gameId) {
        	return String.format(Locale.ROOT, "preference_message_new_mark_%d_%d", accountId, gameId);
        }

        /**
         * All drafts of a user share one file, keyed by session id.
         */
        private static String getDraftPrefsName(long accountId) {
        	return String.format(Locale.ROOT, "preference_session_draft_%d", accountId);
        }
        
        public final synchronized void saveNewMessageTipTime(Context context, final long time) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return;
            }

            SharedPreferences prefs = getPreferences(context, getMessagePrefsName(account.getUserId()));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("newMessageTipTime", time);
            editor.commit();
        }
        
        public final synchronized  void saveNewMessageState(Context context, final boolean hasNewMessage) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return;
            }

            SharedPreferences prefs = getPreferences(context, getMessagePrefsName(account.getUserId()));
            // Skips the write when the stored flag already matches, so repeated calls with the
            // same value cost only a read. The re-entrant lock lets this nested synchronized call
            // proceed.
            if (hasNewMessage == getNewMessageState(context)) {
                return;
            }
            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("newMessageState", hasNewMessage);
            editor.commit();
        }

        public final synchronized boolean getNewMessageState(Context context) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return false;
            }

            SharedPreferences prefs = getPreferences(context, getMessagePrefsName(account.getUserId()));
            return prefs.getBoolean("newMessageState", false);
        }

        /**
         * -1 stands both for no signed-in account and for no time saved yet.
         */
        public final synchronized long getNewMessageTipTime(Context context) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return -1;
            }

            SharedPreferences prefs = getPreferences(context,  getMessagePrefsName(account.getUserId()));
            return prefs.getLong("newMessageTipTime", -1);
        }
        
        public final synchronized void saveSystemNewMessageState(Context context, final boolean hasNewMessage) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return;
            }
            SharedPreferences prefs = getPreferences(context, getMessagePrefsName(account.getUserId()));
            if (hasNewMessage != getSystemNewMessageState(context)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("systemNewMessageState", hasNewMessage);
                editor.commit();
            }
            // The refresh notice fires whenever an account is signed in, even when the flag did
            // not change.
            AccountManager.getInstance().notifyRefresh();
        }
        
        public final synchronized boolean getSystemNewMessageState(Context context) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return false;
            }

            SharedPreferences prefs = getPreferences(context, getMessagePrefsName(account.getUserId()));
            return prefs.getBoolean("systemNewMessageState", false);
        }
        /** How long (seconds) the float window's bubbles stay valid; saved per user, -1 unknown. */
        public final synchronized long getTipsCacheTime(Context context) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return -1;
            }
            return getPreferences(context, getMessagePrefsName(account.getUserId())).getLong("tipsCacheTime", -1);
        }

        public final synchronized void saveTipsCacheTime(Context context, long cacheTime) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return;
            }
            getPreferences(context, getMessagePrefsName(account.getUserId())).edit().putLong("tipsCacheTime", cacheTime).commit();
        }

        /**
         * Session id 0 and current id 0 are both ignored, so 0 is never stored. That makes a 0
         * from getCurrentId mean nothing was saved for that session.
         */
        public static void saveCurrentId(Context context, final long sessionId, long currentId) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null || sessionId == 0) {
                return;
            }
            if (currentId == 0) {
                return;
            }
            SharedPreferences prefs = getPreferences(context, getNewMarkPrefsName(account.getUserId(), sessionId));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("current_id", currentId);
            editor.commit();
        }
        
        /**
         * Returns -1 for no account or session 0, and 0 when no id was saved yet; otherwise it
         * returns the saved id.
         */
        public static long getCurrentId(Context context, final long sessionId) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return -1;
            }
            if (sessionId == 0) {
            	return -1;
            }
            SharedPreferences prefs = getPreferences(context, getNewMarkPrefsName(account.getUserId(), sessionId));
            return prefs.getLong("current_id", 0);
        }

        public static void saveDraft(Context context, final long sessionId, String draft) {
        	Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return;
            }

            SharedPreferences prefs = getPreferences(context, getDraftPrefsName(account.getUserId()));
            SharedPreferences.Editor editor = prefs.edit();
            
            // The key is the session id as text, e.g. session 7 uses "7". A null draft passed to
            // putString removes the key.
            editor.putString(Long.toString(sessionId), draft);
            editor.commit();
		}
        
        /**
         * Returns null when no account is signed in, and "" when the session has no draft.
         */
        public static String getDraft(Context context, final long sessionId) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return null;
            }

            SharedPreferences prefs = getPreferences(context, getDraftPrefsName(account.getUserId()));
            return prefs.getString(Long.toString(sessionId), "");
		}
    }
    
    /**
     * Holds the signed-in user's forum login record as JSON in the file "forumAccount_<userId>".
     */
    public final class ForumAccountStore {

        private static String getAccountPrefsName(long accountId) {
            return String.format(Locale.ROOT, "forumAccount_%d", accountId);
        }
        
        /**
         * Does nothing when no one is signed in or info is null. Otherwise Gson serializes the
         * whole LoginInfo, and the commit is synchronous.
         */
        public static void saveForumInfo(Context context, LoginInfo info) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null || info == null) {
                return;
            }
            
            SharedPreferences preferences = getPreferences(context, getAccountPrefsName(account.getUserId()));
            Gson gson = new Gson();
            String rsp = gson.toJson(info);
            preferences.edit().putString("forumAccount", rsp).commit();
        }

        /**
         * Removes only the forumAccount entry; the per-user file itself stays.
         */
        public static void clearForumInfo(Context context) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return;
            }

            SharedPreferences preferences = getPreferences(context, getAccountPrefsName(account.getUserId()));
            preferences.edit().remove("forumAccount").commit();
        }

        public final LoginInfo loadForumInfo(Context context) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                return null;
            }

            SharedPreferences preferences = getPreferences(context, getAccountPrefsName(account.getUserId()));
            Gson gson = new Gson();
            String rsp = preferences.getString("forumAccount", "");
            // An absent entry reads as "", which Gson turns into null. Callers therefore get null
            // both with no account and with nothing saved.
            LoginInfo forumInfo = gson.fromJson(rsp, new TypeToken<LoginInfo>(){}.getType());
            
            return forumInfo;
        }
        
    }
    
    
}
