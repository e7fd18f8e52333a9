/*
 * Keeps the SDK's session state, shared by the whole process, in one eagerly created instance: the
 * current account, the app id/key/channel record, the listeners and a few flags. Login,
 * account-change, hide and logout events all run through handleResponseCode. It performs side
 * effects such as the network login and logout hooks, clearing forum state, and background binding
 * and session syncs, then passes the code to the registered login listener. The account and the
 * app record are loaded lazily from the account database and from preferences on first read, then
 * cached. Three background HTTP tasks fetch the web-view address, the system message sessions and
 * the bound status, and write their results into preferences or the chat database.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.evdavan.pay.BasePayManager;
import com.evdavan.pay.EvdavanPay;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.TermsInfo;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.ForumManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.tencent.WeixinShareHelper;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.account.BindThirdPartyFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class CorePlatform {

	/**
	 * Created when the class is initialised; with the private constructor every caller shares this
	 * object, so all fields below are process-wide.
	 */
	private static final CorePlatform INSTANCE = new CorePlatform();
	
	/**
	 * Set and read only through setStatus and getStatus; nothing in this class interprets the
	 * value.
	 */
	private short status = 0;
	
	/**
	 * Receives the final response code from handleResponseCode and onLoginSuccessWithTip.
	 */
	private EvdavanPlatform.OnLoginListener loginListener;

	
	/**
	 * Changed only by setLoggedIn; the login paths in this class do not set it themselves.
	 */
	private boolean loggedIn = false;
	
	private ActionCallback actionCallback;
	
	private WeixinShareHelper tencentApi;
	

	
	private EvdavanPlatform.OnRegisterSuccessListener registerListener;
	
	private EvdavanPlatform.OnShareListener shareListener;

	/**
	 * Cached current account, read and written under the instance lock; null means getAccount
	 * reloads it from the account database on its next call.
	 */
	private Account account;
	
	private String token;
	
	/**
	 * App id, key and channel record, filled by updateUserInfo or read lazily from preferences by
	 * ensureUserInfoLoaded.
	 */
	private AppInfo appInfo;
	private TermsInfo termsInfo;
	
	private volatile float pendingValue;
	private volatile boolean pendingReset;

	private CorePlatform() {
	}

	public static CorePlatform getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取 APP关联的 Label
	 */
	public static String getAppLabel(Activity activity) {
		// Returns null when the package manager cannot find the activity's component.
		return loadAppLabel(activity);
	}
	
	/**
	 * Opens the login activity hosting the third-party binding screen, fixed to the Sina bind
	 * type, and passes the caller's bundle through as share info.
	 */
	public static void startBindActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, ActivityLogin.class);
		intent.putExtra("fragmentClazz", BindThirdPartyFragment.class);
		intent.putExtra("extra_bind_type", EvdavanPlatform.BIND_SINA);
		intent.putExtra("extra_share_info", bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Stores the flag as the new-message state, the same flag hasLoginSession reads, then asks the
	 * account manager to refresh; LoginStatusTask calls this with the server's bound answer.
	 */
	public static void resetSession(Context context, boolean status){
	

		AppPreferences.getInstance().getMessageStore().saveNewMessageState(context, status);
		AccountManager.getInstance().notifyRefresh();
		
	}


	private static String loadAppLabel(Activity activity) {
		String appName = null;
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(
					activity.getComponentName(), 0);
			appName = info.loadLabel(activity.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * Reads the channel id from a class-path properties file; -1 means not found, which
	 * getChannelId takes as the signal to fall back to manifest meta-data.
	 */
	private static int getChannelIdFromAssets() {
		InputStream is = CorePlatform.class
				.getResourceAsStream("/assets/evdavan_game_sdk_opt.properties");
		Properties properties = new Properties();
		// Stays -1 when the stream is null, when the key is missing (trim on the null value throws
		// and the catch swallows it), or when the value is not an integer, such as "abc".
		int channelId = -1;
		try {
			if (is != null) {
				properties.load(is);
				channelId = Integer.parseInt(properties.getProperty(
						"evdavan_channelId").trim());
			}
		} catch (Exception e) {
			Log.e("CorePlatform",
					"getChannelIdFromAssetFile: can not get channelId from AssetFile !");
		} finally {
			// Closing in finally releases the stream even when loading or parsing fails.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return channelId;
	}

	/**
	 * 获取在META-DATA中填写的渠道号
	 */
	private static int getChannelIdFromMetaData(Context context) {
		ApplicationInfo info;
		// Bundle.getInt returns 0 for a missing key, so a manifest without evdavan_channelId (or
		// without any meta-data) yields 0, not -1.
		int channelId = 0;
		try {
			info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null)
			channelId = info.metaData
					.getInt("evdavan_channelId");
		} catch (PackageManager.NameNotFoundException e) {
			// A name-not-found failure also leaves the result at 0.
			e.printStackTrace();
		}
		return channelId;
	}

	/**
	 * 获取渠道号，先在assets/evdavan_game_sdk_opt.properties文件中查找，如果没有找到，则在AndroidManifest.xml的META-DATA中查找
	 */
	public static int getChannelId(Context context) {
		// Example: an asset file containing evdavan_channelId=12 returns 12 without reading the
		// manifest; with no asset file, manifest meta-data of 7 returns 7, and no value anywhere
		// returns 0.
		int cid = getChannelIdFromAssets();
		if (cid == -1) {
			cid = getChannelIdFromMetaData(context);
		}
		return cid;
	}

	/**
	 * True when either the user new-message flag or the system new-message flag is set; one alone
	 * is enough.
	 */
	public static boolean isLoginAvailable(Context context) {
		return hasLoginSession(context) || AppPreferences.getInstance()
				.getMessageStore().getSystemNewMessageState(context);
	}

	public static boolean hasLoginSession(Context context) {
		return AppPreferences.getInstance()
				.getMessageStore().getNewMessageState(context);
	}

	public static BasePayManager getPayManager(Context context) {
		// The new EvdavanPay object is not kept; only the PayManager instance for the context is
		// returned.
		new EvdavanPay();
		return PayManager.getInstance(context);
	}

	/**
	 * Reset step shared by every login, account change and account clear: drops forum state for
	 * the context and zeroes the two pending fields.
	 */
	private void clearLoginState(Context context) {
        ForumManager.getInstance().clear(context);
        this.pendingValue = 0.0F;
        this.pendingReset = false;
    }

	/**
	 * Returns the cached web-view address at once; when none is cached it returns null and starts
	 * AppInfoTask, which saves the fetched address and hands it to callback. On a cache hit the
	 * callback is never called, so callers must also use the return value.
	 */
	public final WebViewUrl getAppInfo(Context context, AddressCallback callback)
	  {
	    WebViewUrl webViewUrl = AppPreferences.getInstance().getWebViewConfig(context);
	    if (webViewUrl == null)
	      new CorePlatform.AppInfoTask(context, callback).execute(new Object[0]);
	    return webViewUrl;
	  }

	/**
	 * May return null when nothing has been saved yet, or when context is null and no record is
	 * cached.
	 */
	public final AppInfo getUserInfo(Context context)
	  {
	    ensureUserInfoLoaded(context);
	    return appInfo;
	  }

	public final void notifyShareResult(int code)
	  {
	    if (shareListener != null)
	      shareListener.onShareCallBack(code);
	  }

	/**
	 * Central event dispatcher. Success, change-account and success-with-tip run the same sequence
	 * in order: network login hook, state reset, binding sync, bound-status check. Hide only
	 * re-syncs and re-checks, and logout runs the network logout hook and stops the float service.
	 * The listener, when set, then receives the code.
	 */
	public final void handleResponseCode(Context context, int code)
	  {
	    switch (code)
    {
    case ResponseCode.PLATFORM_LOGIN_SUCCESS:
    	Logger2.info("CorePlatform", "ResponseCode.PLATFORM_LOGIN_SUCCES");
      NetworkUtil2.getInstance(context).onLogin();
      clearLoginState(context);
      refreshBindings(context, null);
      checkLoginStatus(context);
      break;
    case ResponseCode.PLATFORM_HIDDEN:
    	refreshBindings(context, null);
        checkLoginStatus(context);
    	Logger2.info("CorePlatform", "ResponseCode.PLATFORM_HIDDEN");
      
      break;
    case ResponseCode.PLATFORM_LOGOUT:
    	Logger2.info("CorePlatform", "ResponseCode.PLATFORM_LOGOUT");
      NetworkUtil2.getInstance(context).onLogout();
      FloatServiceManager.getInstance().stopFloatService(context);
      break;
    case ResponseCode.PLATFORM_CHANGE_ACCOUNT:
    	Logger2.info("CorePlatform", "ResponseCode.PLATFORM_CHANGE_ACCOUNT");
      NetworkUtil2.getInstance(context).onLogin();
      clearLoginState(context);
      refreshBindings(context, null);
      checkLoginStatus(context);
      ActivityStack.getInstance().finishLoginActivities();
      break;
    case ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP:
    	Logger2.info("CorePlatform", "ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP");
      NetworkUtil2.getInstance(context).onLogin();
      clearLoginState(context);
      refreshBindings(context, null);
      checkLoginStatus(context);
      WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_set_password_next_time_tips"));
      // Rewritten so the listener sees a plain success and the account dialog below opens; the
      // toast above is the only difference from a normal success.
      code = ResponseCode.PLATFORM_LOGIN_SUCCESS;
      break;
    // Fail, cancel and unknown codes only log, then reach the listener unchanged.
    case ResponseCode.PLATFORM_LOGIN_FAIL:
    case ResponseCode.PLATFORM_LOGIN_CANCEL:
    default:
    	Logger2.info("CorePlatform", "Default");
    }
	    
      if (loginListener != null)
        loginListener.finishLoginProgress(code);
      else
    	  Logger2.warn("CorePlatform", "OnLoginListener is null");
      // Only a final code of PLATFORM_LOGIN_SUCCESS opens the account dialog; change-account, hide
      // and logout stop here.
      if (code != ResponseCode.PLATFORM_LOGIN_SUCCESS)
        return;
      LoginManager.getInstance();
      LoginManager.showAccountDialog(context);
	  }

	/**
	 * Overwrites id, key and channel on the cached record, creating it if absent, then persists
	 * it, so later reads use the cache instead of preferences.
	 */
	public final void updateUserInfo(Context context, int appId, String appKey, int channelId)
	  {
	    if (this.appInfo == null)
	      this.appInfo = new AppInfo();
	    this.appInfo.setAppId(appId);
	    this.appInfo.setAppKey(appKey);
	    this.appInfo.setChannelId(channelId);
	    AppPreferences.getInstance();
	    AppPreferences.saveAppInfo(context, this.appInfo);
	  }

	/**
	 * Does nothing when getAccount yields null or the network is reported unavailable; otherwise
	 * BindingSyncTask fetches sessions, and callback runs only after a non-null result is saved.
	 */
	public final void refreshBindings(Context context, SyncCallback callback)
	  {
	    Account account = getAccount(context);
	    if ((account != null) && (NetworkUtil2.getInstance(context).isNetworkAvailable(false)))
	      new BindingSyncTask(context, account, callback).startTask();
	  }

	/**
	 * Uploads a loginSDK event with the account's uid parameters and finishes every activity on
	 * the SDK's stack before dispatching the success code.
	 */
	public final void onLoginSuccess(Context context, Account account)
	  {
	    DfgaTracker.getInstance();
	    DfgaTracker.uploadEvent(context, "loginSDK", ResourceHelper.accountUidParams(account));
	    ActivityStack.getInstance().finishAll();
	    handleResponseCode(context, ResponseCode.PLATFORM_LOGIN_SUCCESS);
	  }

	/**
	 * Repeats the login sequence of handleResponseCode inline so it can toast the caller's own
	 * tip, report PLATFORM_LOGIN_SUCCESS, and end with the cancelable account dialog instead of
	 * showAccountDialog.
	 */
	public final void onLoginSuccessWithTip(Context context, Account account, String tip)
	  {
	    DfgaTracker.getInstance();
	    DfgaTracker.uploadEvent(context, "loginSDK", ResourceHelper.accountUidParams(account));
	    ActivityStack.getInstance().finishAll();
	    Logger2.info("CorePlatform", "ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP");
	    NetworkUtil2.getInstance(context).onLogin();
	    clearLoginState(context);
	    refreshBindings(context, null);
	    checkLoginStatus(context);
	    WelcomeToast.showToast(context, tip);
	    if (this.loginListener != null)
	      this.loginListener.finishLoginProgress(ResponseCode.PLATFORM_LOGIN_SUCCESS);
	    else
	    	Logger2.warn("CorePlatform", "OnLoginListener is null");
	    LoginManager.getInstance();
	    LoginManager.showAccountDialogCancelable(context);
	  }

	/**
	 * Creates the share helper only once; a later call with a different appKey keeps the first
	 * helper.
	 */
	public final void initTencent(Context context, String appKey)
	  {
	    if (this.tencentApi == null)
	      this.tencentApi = new WeixinShareHelper(context, appKey);
	  }

	/**
	 * A null argument is ignored, so the previous listener stays registered and cannot be cleared
	 * through this setter.
	 */
	public final void setOnLoginListener(EvdavanPlatform.OnLoginListener loginListener)
	  {
	    if (loginListener != null)
	      this.loginListener = loginListener;
	  }

	public final void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener registerListener)
	  {
	    this.registerListener = registerListener;
	  }

	public final void setOnShareListener(EvdavanPlatform.OnShareListener shareListener)
	  {
	    this.shareListener = shareListener;
	  }

	public final void setActionCallback(ActionCallback actionCallback)
	  {
	    this.actionCallback = actionCallback;
	  }

	/**
	 * Synchronized together with getAccount, so an account set on one thread is visible to the
	 * next read on another.
	 */
	public final synchronized void setAccount(Account account)
	  {
	    this.account = account;
	  }

	public final void setDataBean(TermsInfo termsInfo)
	  {
	    this.termsInfo = termsInfo;
	  }

	public final void setToken(String token)
	  {
	    this.token = token;
	  }

	/**
	 * Always passes true as the second argument; without a listener the event is only logged.
	 */
	public final void onRegisterSucceeded(short type)
	  {
	    if (registerListener != null) {
	      registerListener.onRegisterSucceeded(type, true);
	      return;
	    }
	    Logger2.info("LoginManager", "onRegisterSucceeded is null!");
	  }

	public final void setLoggedIn(boolean result)
	  {
	    this.loggedIn = result;
	  }

	/**
	 * Returns the app id of the cached record, or 0 when no record can be loaded.
	 */
	public final int getUserId(Context context)
	  {
	    if (ensureUserInfoLoaded(context))
	      return appInfo.getAppId();
	    return 0;
	  }

	/**
	 * Tracks the event, then dispatches PLATFORM_CHANGE_ACCOUNT, which also finishes the login
	 * activities.
	 */
	public final void onAccountChanged(Context context, Account account)
	  {
	    DfgaTracker.getInstance();
	    DfgaTracker.uploadEvent(context, "loginSDK", ResourceHelper.accountUidParams(account));
	    handleResponseCode(context, ResponseCode.PLATFORM_CHANGE_ACCOUNT);
	  }

	public final void setStatus(short status)
	  {
	    this.status = status;
	  }

	public final boolean isLoggedIn()
	  {
	    return loggedIn;
	  }

	/**
	 * Returns the app key of the cached record, or an empty string when no record can be loaded.
	 */
	public final String getUserName(Context context)
	  {
	    if (ensureUserInfoLoaded(context))
	      return appInfo.getAppKey();
	    return "";
	  }

	public final void notifyActionCallback()
	  {
	    if (actionCallback != null)
	    	actionCallback.run();
	  }

	/**
	 * Resets login state, marks the given account logged out in the database and drops the cache,
	 * so the next getAccount returns whatever the database reports as the current login account.
	 */
	public final void clearAccount(Context context, Account account)
	  {
	    clearLoginState(context);
	    AccountDBManager.getInstance(context).setAccountLogout(account);
	    setAccount(null);
	  }

	/**
	 * Returns the channel id of the cached record, or 0 when no record can be loaded.
	 */
	public final int getUserType(Context context)
	  {
	    if (ensureUserInfoLoaded(context))
	      return appInfo.getChannelId();
	    return 0;
	  }

	public final TermsInfo getDataBean()
	  {
	    return termsInfo;
	  }

	public final WeixinShareHelper getTencentApi()
	  {
	    return tencentApi;
	  }

	/**
	 * Lazy loader behind the app-record getters. A null context returns false even when a record
	 * is already cached. Otherwise preferences are read only while no record is cached, and the
	 * result reports whether a record now exists.
	 */
	public final boolean ensureUserInfoLoaded(Context context)
	  {
	    if (context == null) {
	      Logger2.warn("CorePlatform", "context is null");
	      return false;
	    }
	    
	    if (this.appInfo == null)
	    {
	      AppPreferences.getInstance();
	      this.appInfo = AppPreferences.getAppInfo(context);
	    }
	    return appInfo != null;
	  }

	
	/**
	 * Loads from the account database on first use or after the cache was cleared; the cached
	 * value passes through Account.newAccount before it is returned.
	 */
	public final synchronized Account getAccount(Context context)
	  {
	    if (this.account == null)
	      this.account = AccountDBManager.getInstance(context).getCurrentLoginAccount();
	    return Account.newAccount(this.account);
	  }

	public final short getStatus()
	  {
	    return status;
	  }

	public final void hidePlatform(Context context)
	  {
	    handleResponseCode(context, ResponseCode.PLATFORM_HIDDEN);
	  }

	/**
	 * Acts only for an account with a positive user id: clears it, opens the login page, then
	 * dispatches PLATFORM_LOGOUT.
	 */
	public final void logout(Context context)
	  {
	    Account account;
	    account = getAccount(context);
	    if ((account != null) && (account.getUserId() > 0L))
	    {
	      clearAccount(context, account);
	      LoginManager.getInstance();
	      LoginManager.openLoginPage(context, true);
	      handleResponseCode(context, ResponseCode.PLATFORM_LOGOUT);
	    }
	  }

	  /**
	   * Removes the cached web-view address so the next getAppInfo refetches, then starts a new
	   * AppInfoTask on the application context with no callback.
	   */
	  public final void clearAppInfoCache(Context context)
	  {
	    AppPreferences.getInstance();
	    SharedPreferences.Editor editor = AppPreferences.getPreferences(context, "evdavan_preference_app_info").edit();
	    editor.remove("preference_webview_url");
	    // commit writes synchronously, so the key is already gone when the task starts.
	    editor.commit();
	    new CorePlatform.AppInfoTask(context.getApplicationContext(), 
	    		null).startTask();
	  }

	/**
	 * Starts the bound-status check only when getAccount yields a non-null account.
	 */
	public final void checkLoginStatus(Context context)
	  {
	    Account account = getAccount(context);
	    if (account != null)
	      new CorePlatform.LoginStatusTask(context).startTask();
	  }

	  /**
	   * Unlike logout, requires only a non-null account, skips the user-id check and does not open
	   * the login page.
	   */
	  public final void logoutAccount(Context context)
	  {
	    Account account = getAccount(context);
	    if (account != null)
	    {
	      clearAccount(context, account);
	      handleResponseCode(context, ResponseCode.PLATFORM_LOGOUT);
	    }
	  }

	  public static abstract interface ActionCallback
	  {
	    public abstract void run();
	  }

	  /**
	   * AppInfoTask calls this with the fetched address, which may be null.
	   */
	  public static abstract interface AddressCallback
	  {
	    public abstract void onAddressReady(WebViewUrl webViewUrl);
	  }

	  /**
	   * Fetches SDK update info from ApiClient and treats its result as the web-view address.
	   */
	  private final class AppInfoTask extends BaseHttpTask
	  {
	    private Context appContext;
	    private CorePlatform.AddressCallback callback;

	    public AppInfoTask(Context context, 
	    		CorePlatform.AddressCallback callback)
	    {
	      // The loading text is looked up by resource name; the third argument is true only when a
	      // callback is supplied, as in getAppInfo, and false for clearAppInfoCache.
	      super(context, ResourceHelper.getStringText(context, "lib_is_getting_third_address"), callback != null);
	      this.appContext = context;
	      this.callback = callback;
	    }

	    @Override
	    protected final void showAccountError()
	    {
	    }

	    @Override
	    protected final void onSuccess(StandardBaseResult<?> result)
	    {
	      AppPreferences.getInstance();
	      WebViewUrl webViewUrl = (WebViewUrl)result.getResult();
	      if (webViewUrl != null)
	      {
	        SharedPreferences.Editor editor = AppPreferences.getPreferences(appContext, "evdavan_preference_app_info").edit();
	        // Stored as Gson JSON under preference_webview_url, the key that clearAppInfoCache
	        // removes.
	        String json = new Gson().toJson(webViewUrl);
	        editor.putString("preference_webview_url", json);
	        editor.commit();
	      }
	      // The callback still runs when the result is null and then receives null.
	      if (callback != null)
	    	  callback.onAddressReady((WebViewUrl)result.getResult());
	    }

	    /**
	     * Failures are not handled, so after a failed fetch the preference stays empty and the
	     * callback is not called.
	     */
	    @Override
	    protected final void onFailure(StandardBaseResult<?> result)
	    {
	    }

	    @Override
	    protected final Object doInBackground(Object[] params)
	    {
	      return new ApiClient(appContext).getSdkUpdateInfo();
	    }
	  }

	  /**
	   * Downloads the system message sessions for the account, starting from its last stored ids,
	   * and saves them to the chat database.
	   */
	  private final class BindingSyncTask extends BaseHttpTask
	  {
	    private Context appContext;
	    private Account account;
	    private CorePlatform.SyncCallback callback;

	  private BindingSyncTask(Context context, Account account, 
	    		CorePlatform.SyncCallback callback)
	    {
	      super(context.getApplicationContext(), "", false);
	      this.appContext = context.getApplicationContext();
	      this.account = account;
	      this.callback = callback;
	    }

	    @Override
	    protected final void onSuccess(StandardBaseResult<?> result)
	    {
	      // A null result saves nothing and skips the callback.
	      if (result.getResult() != null)
	      {
	        List sessions = (List)result.getResult();
	        ChatDbManager.getInstance(appContext).saveSystemSessions(account, sessions);
	        if (callback != null)
	          callback.onSynced();
	      }
	    }

	    @Override
	    protected final Object doInBackground(Object[] params)
	    {
	      ApiClient apiClient = new ApiClient(appContext);
	      ChatDbManager chatDbManager = ChatDbManager.getInstance(appContext);
	      // The last stored ids for categories 2, 1 and 3 are passed to getSystemSessions in that
	      // order.
	      long appMessageId = chatDbManager.getLastSystemMessageId(account, 2);
	      long systemMessageId = chatDbManager.getLastSystemMessageId(account, 1);
	      long userMessageId = chatDbManager.getLastSystemMessageId(account, 3);
	      return apiClient.getSystemSessions(account, appMessageId, systemMessageId, userMessageId);
	    }
	  }

	  /**
	   * Asks the server for the current account's bound status and stores the answer as the
	   * session flag through resetSession.
	   */
	  private final class LoginStatusTask extends BaseHttpTask
	  {
	    private Context appContext;

	  private LoginStatusTask(Context context)
	    {
	      super(context.getApplicationContext(), "", false);
	      appContext = context.getApplicationContext();
	    }

	    @Override
	    protected final void onSuccess(StandardBaseResult<?> result)
	    {
	      Boolean loginStatus = (Boolean)result.getResult();
	      // A null answer leaves the stored flag unchanged.
	      if (loginStatus == null)
	        return;
	      CorePlatform.resetSession(appContext, loginStatus.booleanValue());
	    }

	    @Override
	    protected final Object doInBackground(Object[] params)
	    {
	      ApiClient apiClient = new ApiClient(appContext);
	      // The account is read on the background thread, so the task uses whatever account is
	      // cached when it runs, not when it was started.
	      Account account = getAccount(appContext);
	      return apiClient.checkBound(account);
	    }
	  }

	  public static abstract interface SyncCallback
	  {
	    public abstract void onSynced();
	  }

	// The members below are the ones above under the names the SDK's screens use.

	public final Account getCurrentAccount(Context context)
	  {
	    return getAccount(context);
	  }

	public final WebViewUrl getWebViewUrl(Context context, AddressCallback callback)
	  {
	    return getAppInfo(context, callback);
	  }

	public final WeixinShareHelper getWeixinShareHelper()
	  {
	    return getTencentApi();
	  }

	public final void onNewUserLogin(short type)
	  {
	    onRegisterSucceeded(type);
	  }

	public final void recordLoginPlatform(short type)
	  {
	    // Both onNewUserLogin and this method forward to onRegisterSucceeded, so either one fires
	    // the register listener with true.
	    onRegisterSucceeded(type);
	  }

	public final void onShareResult(int code)
	  {
	    notifyShareResult(code);
	  }
}
