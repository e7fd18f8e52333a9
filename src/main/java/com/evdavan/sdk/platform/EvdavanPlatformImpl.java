/*
 * Runs the SDK's two-stage start-up. init asks for storage permission; on a grant it syncs stored
 * account data on a background task and reports 0 to the listener, and on a denial it reports -1,
 * recording the outcome in CorePlatform's flag either way. initAppInfo refuses to run until that
 * flag is true, then pushes the app id, key and channel into CorePlatform and the pay manager, and
 * takes a token from a VIEW intent's "uid" query parameter. When the network is up it also starts
 * ConfigFetchTask, whose result later toggles float-view features, saves login and share keys in
 * preferences and may replace the token.
 */
package com.evdavan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evdavan.pay.EvdavanPay;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.bean.DefaultPayConfig;
import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.ConfigInfo;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.AccountDataSync;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.log.CrashHandler;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;
import com.pwrd.framework.base.device.AppInfoProvider;
import com.tortatix.dfga.sdk.AccessType;

import java.util.HashMap;

/**
 * 老虎平台初始化相关实现
 * 
 */
public final class EvdavanPlatformImpl implements PlatformInitializer {

	@Override
	public void init(final Context context, final EvdavanPlatform.OnInitListener listener) {

		// requestStoragePermission casts the context to Activity, so init needs an Activity
		// context. The listener is called from the asynchronous permission callback, so it fires
		// after init has returned.
		ResourceHelper.requestStoragePermission(context, new ResourceHelper.PermissionCallback() {
			@Override
			public void onPermissionResult(boolean ok) {
				if (ok) {
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							// Runs off the main thread. Its boolean reaches onPostExecute but is
							// not read there, so the listener gets 0 whatever the sync returned.
							return AccountDataSync.syncFromVersion2Db(context);
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);

							// Sets the flag that initAppInfo checks first; before this runs,
							// initAppInfo throws IllegalArgumentException.
							CorePlatform.getInstance().setLoggedIn(true);
							listener.initFinished(0);
						}
					}.execute();

				} else {

					// On a denial the flag is false, so a later initAppInfo call throws instead of
					// configuring payment.
					CorePlatform.getInstance().setLoggedIn(false);
					listener.initFinished(-1);
				}

			}
		});

	}

	/**
	 * 获取当前的渠道编号
	 */
	@Override
	public int getChannelId(Context context) {
		return CorePlatform.getInstance().getChannelId(context);
	}

	/**
	 * 初始化应用数据信息
	 * 
	 * @param appId
	 *            应用编号
	 * @param appKey
	 *            应用秘钥
	 */
	@Override
	public void initAppInfo(final Activity context, int appId, String appKey) {
		// The init check comes before the null-context check, so a null context after a failed
		// init reports the init error.
		if (!CorePlatform.getInstance().isLoggedIn())
			throw new IllegalArgumentException("no Evdavan_SDK init!");
		if (context == null)
			throw new IllegalArgumentException("context is null!");

		int channelId = getChannelId(context);
		// A channel id of 0 or below only shows a toast; the same value is still passed to
		// CorePlatform and to the pay config.
		if (channelId <= 0)
			WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "init_toast"));
		CorePlatform.getInstance().updateUserInfo(context, appId, appKey, channelId);

		new EvdavanPay();
		DefaultPayConfig config = new DefaultPayConfig();
		config.setAppId(appId);
		config.setAppKey(appKey);
		config.setChannelId(channelId);
		config.setFullScreen(true);
		// Full screen is forced on in the pay config here; GameSystemImpl.setFullScreen can change
		// it on the pay manager afterwards.
		CorePlatform.getInstance().getPayManager(context).setConfig(config);
		((PayManager) CorePlatform.getInstance().getPayManager(context)).setCallback(new PayManager.PayCallback() {

			// Pay outcomes drive the floating UI: success stops the float service, error hides the
			// platform, and cancel reopens the account home.
			@Override
			public void onSuccess() {
				FloatServiceManager.getInstance().stopFloatService(context);
			}

			@Override
			public void onError() {
				CorePlatform.getInstance().hidePlatform(context);
			}

			@Override
			public void onCancel() {
				EvdavanPlatform.getInstance().startAccountHome(context);
			}
		});

		// For example, an ACTION_VIEW intent whose data carries ?uid=abc123 sets the token to
		// "abc123". A missing or empty parameter, or absent data, leaves the token as it was.
		final String tokenKey = "uid";
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			Intent intent = activity.getIntent();

			// Comparing from the constant side keeps an intent with a null action from throwing.
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					String token = uri.getQueryParameter(tokenKey);
					if (!TextUtils.isEmpty(token)) {
						CorePlatform.getInstance().setToken(token);
					}
				}
			}
		}

		CrashHandler.getInstance().init(context);

		CorePlatform.getInstance().clearAppInfoCache(context);

		// Without a network the config is not fetched in this call, so float switches, saved keys
		// and the real-name config keep their earlier values.
		if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
			// From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool
			// executor lets this fetch run alongside other queued tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ConfigFetchTask(context.getApplicationContext(), context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new ConfigFetchTask(context.getApplicationContext(), context).execute();
			}
		}

		DfgaTracker.getInstance().initAppInfo(context, appId, channelId, "4.1.2", AccessType.MAIN_LAND);
		
		// The start-up event carries the current user's uid, or an empty uid when no account
		// exists, plus the test device id.
		HashMap<String,String> params = ResourceHelper.uidParams(context);
		params.put("TestDeviceId", AppInfoProvider.getTestDeviceId(context));
		DfgaTracker.getInstance().uploadEvent(context, "startSDK", params);


	}

	

	/**
	 * Fetches the server config on a background thread and applies it on the main thread. The
	 * application context serves the network client and preferences; the activity context only
	 * goes to the real-name cache.
	 */
	final class ConfigFetchTask extends AsyncTask<Object, Object, ConfigInfo> {

		final Context activityContext;
		private Context appContext;

		public ConfigFetchTask(Context appContext, Context activityContext) {
			this.activityContext = activityContext;
			this.appContext = appContext;
		}

		@Override
		protected ConfigInfo doInBackground(Object... params) {
			ApiClient apiClient = new ApiClient(appContext);
			StandardBaseResult<ConfigInfo> baseResult = apiClient.getConfig();
			// A null response or any nonzero code becomes null, which onPostExecute treats as
			// nothing to apply.
			if (baseResult != null && baseResult.getCode() == 0) {
				return baseResult.getResult();
			} else {

				return null;
			}
		}

		@Override
		protected void onPostExecute(ConfigInfo result) {
			super.onPostExecute(result);

			if (result != null) {
				// Any switch value other than 1, including 0, disables the feature; the same rule
				// decides the community flag.
				if (result.getKefuSwitch() == 1) {
					FloatView.KEFUINFO.setEnabled(true);
				} else {
					FloatView.KEFUINFO.setEnabled(false);
				}
				FloatView.ISENABLECOMMUNITY = (result.getCommunitySwitch() == 1);
				AppPreferences.getInstance().saveLoginOptionConfig(appContext, result.getLoginOptionConfig());
				AppPreferences.getInstance().saveQqAppId(appContext, result.getQqAppId());
				AppPreferences.getInstance().saveSinaAppKey(appContext, result.getSinaAppKey());
				// Real-name settings are cached only when the server sends its info; otherwise the
				// previously cached config stays.
				if (result.getRealNameInfo() != null) {
					RealNameConfig realNameConfig = new RealNameConfig(result.getRealNameType(), result.getRealNameInfo());
					LoginManager.getInstance().cacheRealNameConfig(activityContext, realNameConfig);
				}
				// A null token keeps whatever token the deep link or earlier code set.
				if (result.getToken() != null) {
					CorePlatform.getInstance().setToken(result.getToken());
				}
				// loginForGame shows the terms page while the server asks for them.
				CorePlatform.getInstance().setDataBean(result.getTermsInfo());
			}
		}
	}

}
