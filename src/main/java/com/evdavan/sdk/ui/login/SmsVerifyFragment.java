/*
 * Verifies a phone number or email address with a one-time code and then signs the user in with
 * it. This subclass supplies how text or voice codes are requested and checked, and how the resend
 * links look. After a successful check, onVerifySuccess starts VerifyLoginTask. That task looks up
 * the account for the number, fetches its profile and picks a save path from the profile result
 * code. Its onSuccess then completes the login, or sends an account that already has a password to
 * the password login screen.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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

public class SmsVerifyFragment extends AuthCodeFragment {

	@Override
	protected//验证码成功
	final void onVerifySuccess(final String account) {
		// Uses the inherited mCountryId and mAccount fields rather than the account argument.
		new VerifyLoginTask(mCountryId, mAccount).execute(0);
	}

	@Override
	protected final StandardBaseResult verifyAuthCode(final String countryId,
			final String account, final String authCode) {
		ApiClient apiClient = new ApiClient(mContext);
		// Emails are detected with TextHelper.isEmail; anything else is checked as a cellphone
		// code, and countryId is not used.
		if (TextHelper.isEmail(account)) {
			return apiClient.verifyEmailCodeNoAccount(account, authCode);// 邮箱
		}
		return apiClient.verifyCellphoneCode(account, authCode);
	}

	@Override
	protected final StandardBaseResult<?> requestAuthCode(
			final String countryId, final String account) {
		ApiClient apiClient = new ApiClient(mContext);
		// An empty account returns null without sending any request.
		if (TextUtils.isEmpty(account)) {
			return null;
		}
		// Any account containing "@" gets an email code. Otherwise template 18 is used without a
		// country id and 16 with one. For example, country id empty and "5551234" sends template
		// 18, while a non-empty country id with the same number sends 16.
		int template = 18;
		if (TextHelper.isEmptyOrNull(countryId)) {//区域
			if (account.contains("@")) {
				return apiClient.sendEmailCodeNoAccount(account);
			}
			template = 18;
		} else {
			if (account.contains("@")) {
				return apiClient.sendEmailCodeNoAccount(account);
			}
			template = 16;
		}
		return apiClient.sendCellphoneCodeWithArea(countryId, account, template);
	}

	@Override
	protected final StandardBaseResult<?> requestVoiceAuthCode(
			String countryId, String account) {
		ApiClient apiClient = new ApiClient(mContext);
		if (TextUtils.isEmpty(account)) {
			return null;
		}
		// Voice requests still send an email code for addresses; numbers always use template 17,
		// whatever the country id.
		if (account.contains("@")) {
			return apiClient.sendEmailCodeNoAccount(account);
		}
		int template = 17;
		return apiClient.sendCellphoneCodeWithArea(countryId, account, template);
	}

	@Override
	protected final String getAuthCodeType() {
		return "16";
	}

	@Override
	protected final void setResendState(final boolean resendEnable) {
		this.authCodeProblemView.setEnabled(resendEnable);
		this.voiceAuthCodeView.setEnabled(resendEnable);
		String resId;
		// Both links and the divider line turn red while resending is allowed and gray while it is
		// not.
		if (resendEnable) {
			this.voiceAuthCodeView.setTextColor(ResourceHelper.getColorValue(
					this.mContext, "lib_verify_red"));
			this.authCodeProblemView.setTextColor(ResourceHelper
					.getColorValue(this.mContext, "lib_verify_red"));
			resId = "lib_divider_solid_red_line_background";
		} else {
			this.voiceAuthCodeView.setTextColor(ResourceHelper.getColorValue(
					SmsVerifyFragment.this.mContext, "lib_text_gray"));
			this.authCodeProblemView.setTextColor(ResourceHelper.getColorValue(
					SmsVerifyFragment.this.mContext, "lib_text_gray"));
			resId = "lib_divider_solid_gray_line_background";
		}
		this.authCodeSolidLine.setBackgroundResource(ResourceHelper.getDrawableId(
				this.mContext, resId));
	}

	@Override
	public void goBack(Bundle bundle) {
		// Going back closes the whole activity instead of returning to an earlier fragment.
		finishActivity();
	}

	@Override
	protected void onInitTitle(final boolean showLogo) {
		super.onInitTitle(true);
		this.mTitleLayout
				.setTitle(this.getResString("SmsDynamicCodeVerifyFragment_1"));
		showSolideLine();
	}

	/**
	 * Looks up the account for the verified number, then fetches its profile; the profile's result
	 * code decides what is saved and returned.
	 */
	private final class VerifyLoginTask extends BaseHttpTask {
		private String cellphone;
		private String areaCodeId;

		public VerifyLoginTask(final String areaCodeId, final String cellphone) {
			super(SmsVerifyFragment.this.mContext,
					SmsVerifyFragment.this.getResString("SendEmailOrPhoneFragment_10"),
					true, true);
			this.cellphone = cellphone;
			this.areaCodeId = areaCodeId;
		}
		// 快捷登录
		@Override
		protected final Object doInBackground(Object[] params) {
			LoginManager loginManager = LoginManager.getInstance();
			Context context = SmsVerifyFragment.this.mContext;
			ApiClient apiClient = new ApiClient(context);
			StandardBaseResult<Account> result = apiClient.getCellphoneAccount(
					areaCodeId, cellphone);
			// Any non-zero code from the account lookup ends the task with that result before the
			// profile is fetched.
			if (result.getCode() != 0) {
				return result;
			}
			Account account = result.getResult();
			// A first-time login counts as a registration and is reported with the account's
			// platform.
			if (account != null && account.isNewLogin()) {
				// 注册成功
				CorePlatform.getInstance().onRegisterSucceeded(
						account.getPlatform());
			}
			StandardBaseResult<Object> loginResult = new StandardBaseResult<Object>();
			StandardBaseResult<BindingInfo> profileResult = apiClient
					.getUserProfile(account);
			// 返回成功
			if (profileResult.getCode() == 0) {
				AccountManager accountManager = AccountManager.getInstance();
				// 保存账号信息
				accountManager.saveAccount(context, account);
				loginResult.setCode(profileResult.getCode());
				loginResult.setResult(account);
				return loginResult;
			}
			// 返回码是12004时，保存临时登录与认证信息
			else if (profileResult.getCode() == 12004) {
				if (account != null) {
					loginManager.saveTempLogin(context,
							account.getUserId(), account.getToken());
				}
				// 保存认证信息
				loginManager.saveContactInfo(context,
						profileResult.getResult());
				loginResult.setCode(profileResult.getCode());
				loginResult.setResult(account);
				return loginResult;
			}
			// 返回码如果是12001
			else if (profileResult.getCode() == 12001) {
				loginResult.setCode(profileResult.getCode());
				loginResult.setMessage(profileResult
						.getMessage());
				return loginResult;
			}
			// 登录失败结束
			else {
				// Any other code reuses the lookup result but replaces its code with the
				// profile's.
				result.setCode(profileResult.getCode());
				return result;
			}
		}

		@Override
		protected final void onRetry() {
			super.onRetry();
			boolean showLoginBackground = ((LoginManager.Validator) SmsVerifyFragment.this.getActivity())
					.check();
			LoginManager.getInstance().openRealNamePageWithOptions(mContext,
					true, showLoginBackground, ResourceHelper.loginKey, false,
					ResourceHelper.userKey, ResourceHelper.phonePlatform);
		}

		@Override
		protected final void onSuccess(final StandardBaseResult result) {
			boolean showLoginBackground = ((LoginManager.Validator) SmsVerifyFragment.this
					.getActivity()).check();
			// A result without an account, such as the 12001 case, makes this method do nothing.
			Account account = (Account) result.getResult();
			if (account != null) {
				// An account without a password is logged in directly; the Validator check picks
				// between handleLoginAccount and refreshing the account and then closing.
				if (!account.isSetPwd()) {
					HashMap<String, String> map = ResourceHelper.uidParams(mContext);
					map.put("type", ResourceHelper.phonePlatform);
					map.put(ResourceHelper.loginWayKey, ResourceHelper.userKey);
					DfgaTracker.getInstance().uploadEvent(mContext,
							"loginSuccessSDK", map);

					if (((LoginManager.Validator) getActivity()).check()) {
						LoginManager.getInstance().handleLoginAccount(mContext);
					} else {
						LoginManager.getInstance().refreshAccount(mContext);
						finishActivity();
					}
				} else {
					// An account that already has a password is sent to the login screen with its
					// user name, and this activity closes.
					ActivityLogin.startForAccount(mContext,
							account.getUserName(), showLoginBackground);
					finishActivity();
				}

			}
		}

		@Override
		protected final void onFailure(StandardBaseResult<?> result) {
			// Failures are reported as phone-platform login failures together with the result.
			LoginManager.getInstance().reportLoginFail(mContext,
					ResourceHelper.phonePlatform, ResourceHelper.userKey, result);
		}
	}

}
