package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.AuthCodeFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.TextHelper;

import java.util.HashMap;

/**
 * Verification code step for phone or email login. After a correct code it logs in and decides
 * whether the user still has to set a password.
 */
public class SmsVerifyFragment extends AuthCodeFragment {

	@Override
	protected//验证码成功
	final void onVerifySuccess(final String authCode) {
		new VerifyLoginTask(mCountryId, mAccount).execute(0);
	}

	@Override
	protected final StandardBaseResult verifyAuthCode(final String countyCode,
			final String account, final String authCode) {
		ApiClient apiclient = new ApiClient(mContext);
		// Email addresses use the email code check, and anything else is treated as a phone
		// number.
		if (TextHelper.isEmail(account)) {
			return apiclient.verifyEmailCodeNoAccount(account, authCode);// 邮箱
		}
		return apiclient.verifyCellphoneCode(account, authCode);
	}

	@Override
	protected final StandardBaseResult<?> requestAuthCode(
			final String countyCode, final String account) {
		ApiClient apiclient = new ApiClient(mContext);
		// An empty account sends nothing and returns null.
		if (TextUtils.isEmpty(account)) {
			return null;
		}
		// A phone code request uses template 18 when no country code is given and 16 when one is.
		// Addresses containing "@" get an email code in either case.
		int templet = 18;
		if (TextHelper.isEmptyOrNull(countyCode)) {//区域
			if (account.contains("@")) {
				return apiclient.sendEmailCodeNoAccount(account);
			}
			templet = 18;
		} else {
			if (account.contains("@")) {
				return apiclient.sendEmailCodeNoAccount(account);
			}
			templet = 16;
		}
		return apiclient.sendCellphoneCodeWithArea(countyCode, account, templet);
	}

	@Override
	protected final StandardBaseResult<?> requestVoiceAuthCode(
			String countyCode, String account) {
		ApiClient apiclient = new ApiClient(mContext);
		if (TextUtils.isEmpty(account)) {
			return null;
		}
		// A voice request for an email address falls back to an email code. Phones use template
		// 17.
		if (account.contains("@")) {
			return apiclient.sendEmailCodeNoAccount(account);
		}
		int templet = 17;
		return apiclient.sendCellphoneCodeWithArea(countyCode, account, templet);
	}

	@Override
	protected final String getAuthCodeType() {
		return "16";
	}

	@Override
	protected final void setResendState(final boolean resendEnable) {
		this.authCodeProblemView.setEnabled(resendEnable);
		this.voiceAuthCodeView.setEnabled(resendEnable);
		ImageView authCodeSolidLine;
		final Context mContext;
		String resId;
		// The resend link, voice link and divider all switch together: red when enabled, gray when
		// disabled.
		if (resendEnable) {
			this.voiceAuthCodeView.setTextColor(ResourceHelper.getColorValue(
					this.mContext, "lib_verify_red"));
			this.authCodeProblemView.setTextColor(ResourceHelper
					.getColorValue(this.mContext, "lib_verify_red"));
			authCodeSolidLine = this.authCodeSolidLine;
			mContext = this.mContext;
			resId = "lib_divider_solid_red_line_background";
		} else {
			this.voiceAuthCodeView.setTextColor(ResourceHelper.getColorValue(
					SmsVerifyFragment.this.mContext, "lib_text_gray"));
			this.authCodeProblemView.setTextColor(ResourceHelper.getColorValue(
					SmsVerifyFragment.this.mContext, "lib_text_gray"));
			authCodeSolidLine = this.authCodeSolidLine;
			mContext = SmsVerifyFragment.this.mContext;
			resId = "lib_divider_solid_gray_line_background";
		}
		authCodeSolidLine.setBackgroundResource(ResourceHelper.getDrawableId(
				mContext, resId));
	}

	@Override
	public void goBack(Bundle bundle) {
		// The bundle is ignored, and going back always closes the activity.
		finishActivity();
	}

	@Override
	protected void onInitTitle(final boolean showLogo) {
		super.onInitTitle(true);
		this.mTitleLayout
				.setTitle(this.getResString("SmsDynamicCodeVerifyFragment_1"));
		showSolideLine();
	}

	private final class VerifyLoginTask extends BaseHttpTask {
		private String code;
		private String account;

		public VerifyLoginTask(final String account, final String code) {
			super(SmsVerifyFragment.this.mContext,
					SmsVerifyFragment.this.getResString("SendEmailOrPhoneFragment_10"),
					true, true);
			this.code = code;
			this.account = account;
		}
		// 快捷登录
		@Override
		protected final Object doInBackground(Object[] paramArrayOfObjects) {
			LoginManager loginmanager = LoginManager.getInstance();
			Context context = SmsVerifyFragment.this.mContext;
			String account = this.account;
			String code = this.code;
			ApiClient apiclient = new ApiClient(context);
			StandardBaseResult<Account> result = apiclient.getCellphoneAccount(
					account, code);
			// A failed account lookup is returned unchanged. The profile lookup below runs only
			// after success.
			if (result.getCode() != 0) {
				return result;
			}
			Account paramAccount = result.getResult();
			if (paramAccount != null && paramAccount.isNewLogin()) {
				// 注册成功
				CorePlatform.getInstance().onRegisterSucceeded(
						paramAccount.getPlatform());
			}
			StandardBaseResult<Object> standardbaseresult2 = new StandardBaseResult<Object>();
			StandardBaseResult<BindingInfo> standardbaseresult1 = apiclient
					.getUserProfile(paramAccount);
			// 返回成功
			if (standardbaseresult1.getCode() == 0) {
				AccountManager accountmanager = AccountManager.getInstance();
				// 保存账号信息
				accountmanager.saveAccount(context, paramAccount);
				standardbaseresult2.setCode(standardbaseresult1.getCode());
				standardbaseresult2.setResult(paramAccount);
				return standardbaseresult2;
			}
			// 返回码是12004时，保存临时登录与认证信息
			else if (standardbaseresult1.getCode() == 12004) {
				// The temporary login is saved only when an account came back, but contact info is
				// saved either way.
				if (paramAccount != null) {
					loginmanager.saveTempLogin(context,
							paramAccount.getUserId(), paramAccount.getToken());
				}
				// 保存认证信息
				loginmanager.saveContactInfo(context,
						standardbaseresult1.getResult());
				standardbaseresult2.setCode(standardbaseresult1.getCode());
				standardbaseresult2.setResult(paramAccount);
				return standardbaseresult2;
			}
			// 返回码如果是12001
			else if (standardbaseresult1.getCode() == 12001) {
				standardbaseresult2.setCode(standardbaseresult1.getCode());
				standardbaseresult2.setMessage(standardbaseresult1
						.getMessage());
				return standardbaseresult2;
			}
			// 登录失败结束
			else {
				result.setCode(standardbaseresult1.getCode());
				return result;
			}
		}

		@Override
		protected final void onRetry() {
			super.onRetry();
			// The real-name page gets the Validator flag as its background option.
			boolean flag = ((LoginManager.Validator) SmsVerifyFragment.this.getActivity())
					.check();
			LoginManager.getInstance().openRealNamePageWithOptions(mContext,
					true, flag, ResourceHelper.loginKey, false,
					ResourceHelper.userKey, ResourceHelper.phonePlatform);
		}

		@Override
		protected final void onSuccess2(final StandardBaseResult result) {
			boolean showLoginBackground = ((LoginManager.Validator) SmsVerifyFragment.this
					.getActivity()).check();
			Account account = (Account) result.getResult();
			// A null account does nothing. Without a password the login completes here; with one,
			// the account login screen opens for that username and this activity closes.
			if (account != null) {
				if (!account.isSetPwd()) {
					HashMap<String, String> map = ResourceHelper.uidParams(mContext);
					map.put("type", ResourceHelper.phonePlatform);
					map.put(ResourceHelper.loginWayKey, ResourceHelper.userKey);
					DfgaTracker.getInstance().uploadEvent2(mContext,
							"loginSuccessSDK", map);

					if (((LoginManager.Validator) getActivity()).check()) {
						LoginManager.getInstance().handleLoginAccount(mContext);
					} else {
						LoginManager.getInstance().refreshAccount(mContext);
						finishActivity();
					}
				} else {
					ActivityLogin.startForAccount(mContext,
							account.getUserName(), showLoginBackground);
					finishActivity();
				}

			}
		}

		@Override
		protected final void onFailure2(StandardBaseResult<?> result) {
			// Every failure is reported as a failed phone login.
			LoginManager.getInstance().reportLoginFail(mContext,
					ResourceHelper.phonePlatform, ResourceHelper.userKey, result);
		}
	}

}
