/*
 * Base class for login pages: it wires platform buttons, runs QQ and Weibo sign-in, swaps the
 * resulting tokens for an app account on the server, and then sends the user on. QQ and Weibo
 * start in startLogin, and their results come back through onActivityResult to the Tencent
 * listener or the Weibo SsoHandler. Those callbacks start a background task that logs in, checks
 * binding status and saves the account. That task's onSuccess then either completes the login or
 * opens the bind-phone page. Throughout, the host activity must implement LoginManager.Validator:
 * check() true means a normal login (handleLoginAccount), false means a refresh (refreshAccount).
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class BaseLoginFragment extends BaseFragment {

	/**
	 * Tag for Logger2 output from this class and its listeners.
	 */
	static final String TAG = BaseLoginFragment.class.getCanonicalName();

	/**
	 * Static, so it is shared by all instances; it is overwritten with the preferences value on
	 * each QQ login.
	 */
	private static String qqAppId = ""; // QQ登录ID
	/**
	 * Overwritten with the preferences value on each Weibo login, before the SDK is installed.
	 */
	private static String weiboAppKey = "YOUR_WEIBO_APP_KEY"; // 微博appkey

	// platform
	protected int[] loginTypes = null;
	/**
	 * Created on the first QQ login and reused after that; handleLoginResponse stores the token
	 * and open ID on it.
	 */
	private Tencent tencentAuth; //腾讯认证
	/**
	 * A new handler is made on each Weibo login; onActivityResult passes results to it only once
	 * one exists.
	 */
	private SsoHandler weiboAuthService; //微博认证

	/**
	 * The cast requires an ActivityStartAccount host. The cancel code is reported only for a
	 * normal login, after the host is finished.
	 */
	@Override
	public void onBackPressed() {
		((ActivityStartAccount)mActivity).finishSelf();
		if(((LoginManager.Validator)getActivity()).check())
			CorePlatform.getInstance().handleResponseCode(mContext, ResponseCode.PLATFORM_LOGIN_CANCEL);
	};
	
	/**
	 * Counts taps on the version view; reset to 0 each time the toast is shown.
	 */
	private int versionTapCount = 0;
	/**
	 * Reads the enabled login options from preferences into loginTypes for subclasses to use.
	 */
	protected final void loadLoginTypes() {
		AppPreferences mPreferences = AppPreferences.getInstance();
		loginTypes = mPreferences.getLoginOptionConfig(mContext);
	}

	/**
	 * Taps 1 to 20 only raise the counter from 0 to 20; the 21st tap finds the counter at 20,
	 * shows the version toast and resets it, so the next 21 taps are needed to show it again.
	 */
	protected final void setupVersionTap(View view) {
		if (view == null) {
			throw new IllegalArgumentException();
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(versionTapCount < 20) {
					versionTapCount++;
				} else {
					WelcomeToast.showToast(mContext,
							"示例sdk版本号：4.1.2   GitVersion:735865802136463b024660202f711082851ac23c   BuildTime:2019-03-04 15:58");
					versionTapCount = 0;
				}
			}
		});
	}


	/**
	 * All three keys are required: a missing key throws a JSON exception, which is caught and
	 * printed, and an empty value skips the login. With no network the QQ token is stored but no
	 * server login runs and no message is shown.
	 */
	public final void handleLoginResponse(JSONObject jsonObject) {
		try {
			String accessToken = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextHelper.isEmptyOrNull(accessToken) && !TextHelper.isEmptyOrNull(expires)
					&& !TextHelper.isEmptyOrNull(openId)) {
				tencentAuth.setAccessToken(accessToken, expires);
				tencentAuth.setOpenId(openId);
				if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
					new QqLoginTask(mContext, accessToken, expires).execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclasses assign these before calling bindLoginButtons; any left null is not wired.
	 */
	protected TextView accountLoginButton;
	protected TextView weiboLoginButton;
	protected TextView qqLoginButton;

	protected TextView emailLoginButton;
	protected TextView tortatixLoginButton;

	protected TextView moreLoginButton;

    private int loginType;

	/**
	 * Type 0 opens the password page, 1 runs QQ sign-in, 2 runs Weibo sign-in, and any other value
	 * opens ThirdLoginFragment with that type. Every page launched here is given the host's
	 * check() value, so it keeps the normal-login mode.
	 */
	protected final void startLogin(short type) {
		loginType =  type;
		if (type == 0) {
			ActivityLogin.startWithPlatform(mContext, PwdLoginFragment.class,
					type, ((LoginManager.Validator)getActivity()).check());
			DfgaTracker.getInstance().uploadEvent(mContext,
					"evdavanLogin",
					ResourceHelper.emptyUidParams());
		} else if (type == 1) { // 使用QQ登录
			AppPreferences mPreferences = AppPreferences.getInstance();
			qqAppId = mPreferences.getQqAppId(mContext);

			if (tencentAuth == null) {
				// The instance is built with the ID read on the first QQ login; later logins
				// update qqAppId but reuse this instance.
				tencentAuth = Tencent.createInstance(qqAppId, mContext);
			}
			if (tencentAuth != null) {
				// The result comes back through onActivityResult, which passes it to
				// Tencent.onActivityResultData with tencentAuthListener.
				tencentAuth.login(mActivity, "all", tencentAuthListener);
			}
		} else if (type == 2) { // 使用微博登录
			AppPreferences mPreferences = AppPreferences.getInstance();
			weiboAppKey = mPreferences.getSinaAppKey(mContext);

			// 1. Initialize weibo SDK
			String redirectUrl = "https://api.weibo.com/oauth2/default.html"; //配置好的redirectUrl
			String scope = "email,"
					+ "direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,"
					+ "statuses_to_me_read,follow_app_official_microblog,"
					+ "invitation_write";

			// The SDK is installed with the app key, redirect URL and scopes before the SsoHandler
			// is created for the host activity.
			WbSdk.install(mContext,
					new AuthInfo(mContext, weiboAppKey, redirectUrl, scope)); //com.sina.weibo.sdk自带的
			weiboAuthService = new SsoHandler(getActivity());

			// WeiboAuthListener receives the outcome. Results coming back through the activity
			// reach the handler via authorizeCallBack in onActivityResult.
			weiboAuthService.a(new WeiboAuthListener());
		} else {
			ActivityLogin.startWithPlatform(mContext, ThirdLoginFragment.class,
					type, ((LoginManager.Validator)getActivity()).check());
		}
	}

	/**
	 * Only buttons a subclass has assigned are wired. Email uses type 0 and tortatix uses type 3 on
	 * separate pages, while "more" swaps fragments within this activity.
	 */
	protected final void bindLoginButtons() {
		if (emailLoginButton != null) {
			emailLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityLogin.startWithPlatform(mContext,
							EmailLoginFragment.class,
							(short) 0,
							((LoginManager.Validator)getActivity()).check());
					DfgaTracker.getInstance().uploadEvent(mContext,
							"clickEvdaVanEmailLoginButton",
							ResourceHelper.emptyUidParams());
				}
			});
		}
		if (tortatixLoginButton != null) {
			tortatixLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityLogin.startWithPlatform(mContext,
							ThirdLoginFragment.class,
							(short) 3,
							((LoginManager.Validator)getActivity()).check());
					DfgaTracker.getInstance().uploadEvent(mContext,
							"clickTortaTixLoginButton",
							ResourceHelper.emptyUidParams());
				}
			});
		}
		if (weiboLoginButton != null) {
			weiboLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sign-in starts before the tracking event is uploaded; QQ below follows the
					// same order.
					startLogin((short) 2);
					DfgaTracker.getInstance().uploadEvent(mContext,
							"clickWeiBoLoginButton",
							ResourceHelper.emptyUidParams());
				}
			});
		}
		if (qqLoginButton != null) {
			qqLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLogin((short) 1);
					DfgaTracker.getInstance().uploadEvent(mContext,
							"clickQQLoginButton",
							ResourceHelper.emptyUidParams());
				}
			});
		}
		if (moreLoginButton != null) {
			moreLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchFragment(MoreLoginFragment.class, null);
					DfgaTracker.getInstance().uploadEvent(mContext,
							"clickMoreLoginButton",
							ResourceHelper.emptyUidParams());
				}
			});
		}
	}

	/**
	 * Reports success with the token key, then either completes the login or refreshes the
	 * account, depending on the host's check() value.
	 */
	protected final void navigateAfterLogin() {
		LoginManager.getInstance().reportLoginSuccess(mContext, ResourceHelper.tokenKey);

		if(((LoginManager.Validator)getActivity()).check())
			LoginManager.getInstance().handleLoginAccount(mContext);
		else
			LoginManager.getInstance().refreshAccount(mContext);
	}

	/**
	 * Logs the elapsed time and passes the non-empty auth JSON to handleLoginResponse.
	 */
	IUiListener tencentAuthListener = new TencentAuthListener() {
		@Override
		protected void onAuthResult(JSONObject jsonObject) {
			Logger2.log(TAG, "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			handleLoginResponse(jsonObject);
		}
	};

	/**
	 * Shared Tencent callback handling; subclasses override onAuthResult, which by default does
	 * nothing.
	 */
	private class TencentAuthListener implements IUiListener {

		protected void onAuthResult(JSONObject jsonObject) {
		}

		@Override
		public void onCancel() {
			WelcomeToast.showToast(mContext, getResString("lib_user_cancel"));
		}

		@Override
		public void onComplete(Object o) {
			// A null result only logs a failure; no toast is shown and handleLoginResponse is not
			// called.
			if (null == o) {
				Logger2.log(TAG, "onComplete: 返回为空 登录失败");
				return;
			}

			JSONObject jsonObject = (JSONObject) o;
			// An empty JSON object is treated the same as null.
			if (jsonObject != null && jsonObject.length() == 0) {
				Logger2.log(TAG, "onComplete: 返回为空 登录失败");
				return;
			}
			Logger2.log(TAG, "onComplete: 登录成功");
			onAuthResult(jsonObject);

		}

		@Override
		public void onError(UiError uiError) {
			WelcomeToast.showToast(mContext,
					getResString("lib_login_error") + uiError.c);
		}
	}

	/**
	 * Both the login and app-bar request codes go to the same Tencent listener. Every result is
	 * also offered to the Weibo handler if one exists, and then to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.log(TAG, "-->onActivityResult " + requestCode
				+ " resultCode=" + resultCode);
		if (requestCode == Constants.REQUEST_LOGIN) {
			Tencent.onActivityResultData(requestCode, resultCode, data, tencentAuthListener);
		} else if (requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, tencentAuthListener);

		}

		if(weiboAuthService != null)
			weiboAuthService.authorizeCallBack(requestCode, resultCode, data); //微博
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Exchanges a QQ access token and expiry for an app account. doInBackground places the Account
	 * in the result, and onSuccess routes on its cellphone flag.
	 */
	private final class QqLoginTask extends BaseHttpTask {

		private String accessToken;
		private String expiresIn;

		public QqLoginTask(Context context, String accessToken, String expiresIn) {
			super(context, ResourceHelper.getStringText(context, "lib_login_tips"), true, true); //请求中

			this.accessToken = accessToken;
			this.expiresIn = expiresIn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(StandardBaseResult result) {
			// With no account in the result, nothing happens. If the cellphone flag is set, the
			// bind-phone page opens and this activity closes; otherwise the login is completed or
			// refreshed according to check().
			Account mAccount = (Account) result.getResult();
			if(mAccount != null) {
				if(!mAccount.isSetThirdCellphone()) {
					if(((LoginManager.Validator)getActivity()).check())
						LoginManager.getInstance().handleLoginAccount(mContext);
					else
						LoginManager.getInstance().refreshAccount(mContext);
				} else {
					boolean isNormalLogin = ((LoginManager.Validator)getActivity()).check();
					LoginManager.getInstance().openBindPhonePage(mContext, isNormalLogin);
					finishActivity();
				}
			}
		}

		@Override
		protected void onFailure(StandardBaseResult<?> result) {
			// Reported under the QQ platform and the user key, along with the server result.
			LoginManager.getInstance().reportLoginFail(mContext,
					ResourceHelper.qqPlatform,
					ResourceHelper.userKey,
					result);
		}

		/**
		 * With login code 0, the binding check decides the outcome. Binding 0 saves the account
		 * and returns code 0 with it. Binding 12004 saves the temporary info and binding info and
		 * returns 12004 with the account. Binding 12001 returns the code and message with no
		 * account. Any other binding code turns the login result into 10004. A non-zero login code
		 * is returned unchanged.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			LoginManager.getInstance();
			Context context = mContext;
			ApiClient apiClient = new ApiClient(context);
			StandardBaseResult<Account> loginResult = apiClient.qqLogin(accessToken, expiresIn);
			if (loginResult.getCode() == 0) {
				if (loginResult.getResult() != null && loginResult.getResult().isNewLogin()) {
					// New users are reported to CorePlatform by platform before the binding check.
					CorePlatform.getInstance().onNewUserLogin(loginResult.getResult().getPlatform());
				}
				Account account = loginResult.getResult();
				StandardBaseResult result = new StandardBaseResult<>();
				StandardBaseResult<BindingInfo> bindingResult = apiClient.checkBindingInfo(account);
				if (bindingResult.getCode() == 0) {
					// The numeric user ID is turned into a string by concatenating it with an
					// empty string.
					StandardBaseResult<Account> accountResult = apiClient.getAccountInfo("" + account.getUserId(), account.getToken());
					if (accountResult.getCode() == 0 && accountResult.getResult() != null
							&& accountResult.getResult().isSetThirdCellphone()) {
						// Temporary info and platform are stored only when the server reports the
						// cellphone flag set. This is the case onSuccess sends to bind-phone.
						LoginManager.saveLoginTempInfo(context, account.getUserId(), account.getToken());
						LoginManager.saveLoginTempPlatform(context, account.getPlatform());
						account.setSetThirdCellphone(accountResult.getResult().isSetThirdCellphone());
					}
					// The account is saved whether or not the cellphone flag was set.
					AccountManager.getInstance().saveAccount(context, account);
					result.setCode(bindingResult.getCode());
					result.setResult(account);
					return result;
				}
				if (bindingResult.getCode() == 12004) {
					LoginManager.saveLoginTempInfo(context, account.getUserId(), account.getToken());
					if (bindingResult.getCode() == 12004) {
						LoginManager.saveBindingInfo(context, bindingResult.getResult());
					} else {
						BindingInfo bindingInfo = bindingResult.getResult();
						if (bindingInfo != null) {
							LoginManager.saveLoginTempPlatform(context, bindingInfo.getPlatform());
						}
					}
					result.setCode(bindingResult.getCode());
					result.setResult(account);
					return result;
				}
				if (bindingResult.getCode() == 12001) {
					result.setCode(bindingResult.getCode());
					result.setMessage(bindingResult.getMessage());
					return result;
				}
				// Every unhandled binding code, for example 12002, ends up as 10004 on the
				// original login result.
				loginResult.setCode(10004);
			}
			return loginResult;
		}

		@Override
		protected void onRetry() {
			super.onRetry();
			boolean isNormalLogin = ((LoginManager.Validator)getActivity()).check();
			LoginManager.getInstance().openRealNamePage(mContext, isNormalLogin, ResourceHelper.loginKey);
		}

	}

	/**
	 * Receives the Weibo sign-in outcome; the success toast appears before the token is checked
	 * for null.
	 */
	private final class WeiboAuthListener implements WbAuthListener {

		@Override
		public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
			Toast.makeText(mContext,
					getResString("lib_Sina_auth_success"),
					Toast.LENGTH_SHORT).show();
			if (oauth2AccessToken != null) {
				Logger2.log(TAG, "onSuccess");
				// With no network, the success toast is all that happens; no server login runs.
				if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
					new WeiboLoginTask(mContext, oauth2AccessToken.c(),
							String.valueOf(oauth2AccessToken.e())).execute();
				}
			}
		}

		@Override
		public void cancel() {
			Toast.makeText(mContext,
					getResString("lib_Sina_auth_cancel"), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
			Toast.makeText(mContext,
					wbConnectErrorMessage.a(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does the same as QqLoginTask, but calls weiboLogin and reports failures under the Weibo
	 * platform.
	 */
	private final class WeiboLoginTask extends BaseHttpTask {
		private String accessToken;
		private String uid;

		public WeiboLoginTask(Context context, String accessToken,
							  String uid) {
			super(context, ResourceHelper.getStringText(context, "lib_login_tips"), true, true);
            
			this.accessToken = accessToken;
			this.uid = uid;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(StandardBaseResult result) {
			Account mAccount = (Account) result.getResult();
			if(mAccount != null) {
				if(!mAccount.isSetThirdCellphone()) {
					if(((LoginManager.Validator)getActivity()).check())
						LoginManager.getInstance().handleLoginAccount(mContext);
					else
						LoginManager.getInstance().refreshAccount(mContext);
				} else {
					boolean isNormalLogin = ((LoginManager.Validator)getActivity()).check();
					LoginManager.getInstance().openBindPhonePage(mContext, isNormalLogin);
					finishActivity();
				}
			}
		}

		@Override
		protected void onFailure(StandardBaseResult<?> result) {
			LoginManager.getInstance().reportLoginFail(mContext,
					ResourceHelper.weiboPlatform,
					ResourceHelper.userKey,
					result);
		}

		@Override
		protected Object doInBackground(Object... params) {
			LoginManager.getInstance();
			Context context = mContext;
			ApiClient apiClient = new ApiClient(context);
			StandardBaseResult<Account> loginResult = apiClient.weiboLogin(accessToken, uid);
			// The binding-code branches below follow the same steps as in QqLoginTask, returning
			// 0, 12004, 12001 or 10004.
			if (loginResult.getCode() == 0) {
				if (loginResult.getResult() != null && loginResult.getResult().isNewLogin()) {
					CorePlatform.getInstance().onNewUserLogin(loginResult.getResult().getPlatform());
				}
				Account account = loginResult.getResult();
				StandardBaseResult result = new StandardBaseResult<>();
				StandardBaseResult<BindingInfo> bindingResult = apiClient.checkBindingInfo(account);
				if (bindingResult.getCode() == 0) {
					StandardBaseResult<Account> accountResult = apiClient.getAccountInfo("" + account.getUserId(), account.getToken());
					// As with QQ, the temporary info and platform are saved only when the server
					// reports the cellphone flag set.
					if (accountResult.getCode() == 0 && accountResult.getResult() != null
							&& accountResult.getResult().isSetThirdCellphone()) {
						LoginManager.saveLoginTempInfo(context, account.getUserId(), account.getToken());
						LoginManager.saveLoginTempPlatform(context, account.getPlatform());
						account.setSetThirdCellphone(accountResult.getResult().isSetThirdCellphone());
					}
					AccountManager.getInstance().saveAccount(context, account);
					result.setCode(bindingResult.getCode());
					result.setResult(account);
					return result;
				}
				if (bindingResult.getCode() == 12004) {
					LoginManager.saveLoginTempInfo(context, account.getUserId(), account.getToken());
					if (bindingResult.getCode() == 12004) {
						LoginManager.saveBindingInfo(context, bindingResult.getResult());
					} else {
						BindingInfo bindingInfo = bindingResult.getResult();
						if (bindingInfo != null) {
							LoginManager.saveLoginTempPlatform(context, bindingInfo.getPlatform());
						}
					}
					result.setCode(bindingResult.getCode());
					result.setResult(account);
					return result;
				}
				if (bindingResult.getCode() == 12001) {
					result.setCode(bindingResult.getCode());
					result.setMessage(bindingResult.getMessage());
					return result;
				}
				// Any binding code other than 0, 12004 or 12001 becomes 10004.
				loginResult.setCode(10004);
			}
			return loginResult;
		}

		@Override
		protected void onRetry() {
			super.onRetry();
			boolean isNormalLogin = ((LoginManager.Validator)getActivity()).check();
			LoginManager.getInstance().openRealNamePage(mContext, isNormalLogin, ResourceHelper.loginKey);
		}
	}
}
