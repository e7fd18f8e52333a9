/*
 * Collects an email address for password recovery, checks it with the server and moves to a
 * verification-code screen. onInitData reads fragmentType and forgetPasswordType from the
 * arguments, and these choose the title, hint and confirm action; only type 1 has a confirm
 * action. A trimmed input in email format starts SendAuthCodeTask, whose background step checks
 * the username and whose onSuccess opens ForgotVerificationFragment with the account. goBack can
 * block leaving during a required phone bind, and the typed text and focus are kept across
 * configuration changes.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

public class SendEmailOrPhoneFragment extends BaseFragment {

	/**
	 * authCodeType is set to 0 in the constructor and is not changed in the shown code, so the
	 * email branches are the ones taken.
	 */
	final class SendAuthCodeTask extends BaseHttpTask {
		private String account;
		private int authCodeType;

		public SendAuthCodeTask(final String account) {
			super(SendEmailOrPhoneFragment.this.mContext, SendEmailOrPhoneFragment.this.getResString("SendEmailOrPhoneFragment_10"));
			this.account = account;
			authCodeType = 0;
		}

		@Override
		protected Object doInBackground(final Object[] params) {
			ApiClient mApiClient = new ApiClient(SendEmailOrPhoneFragment.this.mContext);
			StandardBaseResult result = mApiClient.checkUsername(account);
			// A 10008 from the username check sends a code: an email code for type 0, or a
			// cellphone code with argument 10 for type 1. Other codes are returned as received,
			// except 0.
			if (result.getCode() == 10008) {

				switch (authCodeType) {
				case 0:

					return mApiClient.sendEmailCodeNoAccount(account);
				case 1:
					return mApiClient.sendCellphoneCode(account, 10);
				}

				return result;

			} else if (result.getCode() == 0) {
				// A 0 is rewritten to 1 and given a message chosen by authCodeType.
				result.setCode(1);
				switch (authCodeType) {
				case 0:
					result.setMessage(SendEmailOrPhoneFragment.this.getResString("SendEmailOrPhoneFragment_11"));
					break;
				case 1:
					result.setMessage(SendEmailOrPhoneFragment.this.getResString("SendEmailOrPhoneFragment_12"));
					break;
				}
			}
			return result;
		}

		@Override
		protected void onSuccess(final StandardBaseResult result) {

			// ForgotVerificationFragment receives the country id, the account, the tracker tag
			// "findpwd" and auth_code_type 1.
			Bundle bundle = new Bundle();
			bundle.putString("countryId", SendEmailOrPhoneFragment.this.mCountryId);
			bundle.putString("account", account);
			bundle.putString("dfgaEmailAuthCodeType", "findpwd");
			bundle.putInt("auth_code_type", 1);

			ActivityAuthCode.start(SendEmailOrPhoneFragment.this.mContext, ForgotVerificationFragment.class, bundle, true);

		}

	}

	@ViewId(name = "lib_confirm", type = "id")
	private Button confirmButton;

	@ViewId(name = "lib_select_country_layout", type = "id")
	private LinearLayout countryLayout;
	@ViewId(name = "lib_select_country_text", type = "id")
	private TextView countryText;
	@ViewId(name = "lib_account", type = "id")
	EditText accountInput;

	/**
	 * Set from the arguments and left at 0 when there are none. In that case no title, hint
	 * override or confirm action applies.
	 */
	int fragmentType;
	/**
	 * Defaults to 1 only when arguments exist but lack the key; with no arguments it stays 0.
	 */
	private int forgetPasswordType;

	private boolean bindPhoneWhenLogin;

	private boolean bindPhoneCancelable;

	private boolean bindPhoneLoginWhenCanceled;

	@Override
	public void goBack() {
		// Back works normally unless the user is binding a phone during login and the bind is not
		// cancelable. In that case a TipsWarnFragment asking to complete login is shown instead.
		if (!bindPhoneWhenLogin) {
			super.goBack();
		} else {
			if (bindPhoneCancelable) {
				super.goBack();
			} else {
				Bundle bundle = new Bundle();
				bundle.putShort(TipsWarnFragment.EXTRA_TIPS_TYPE, TipsWarnFragment.TYPE_COMPLETE_LOGIN);
				bundle.putString(TipsWarnFragment.EXTRA_TIPS_CONTENT, getResString("lib_bind_phone_tips_before_login"));
				switchFragment(TipsWarnFragment.class, bundle);
			}
		}

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(false);
		if (getArguments() != null) {
			fragmentType = getArguments().getInt("extra_fragment_type");
			forgetPasswordType = getArguments().getInt("forget_password_type", 1);
			bindPhoneWhenLogin = getArguments().getBoolean("extra_type_info_bind_phone_when_login", false);
			bindPhoneCancelable = getArguments().getBoolean("EXTRA_BIND_PHONE_IS_CANCELABLE", false);
			bindPhoneLoginWhenCanceled = getArguments().getBoolean("EXTRA_BIND_PHONE_IS_LOGINED_WHEN_BE_CANCELED", false);
		}
		setFragmentSize(BIG_FRAGMENT_DIALOG);
	}

	@Override
	protected void onInitTitle(final boolean defaultHasBack) {
		super.onInitTitle(true);
		showSolideLine();
		// A title is set only for fragmentType 1 with forgetPasswordType 1 or 2; every other
		// combination keeps the base title.
		switch (fragmentType) {
		case 1:
			switch (forgetPasswordType) {
			case 1:
				mTitleLayout.setTitle(getResString("SendEmailOrPhoneFragment4_1"));
				break;
			case 2:
				mTitleLayout.setTitle(getResString("SendEmailOrPhoneFragment4_2"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected View onInitView(final View rootView) {
		setBackgroundTransparent();
		final View v = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_send_email_or_phone", "layout"), null);

		// Fills the @ViewId fields from v; the switch and listener below use them.
		ViewInjector.injectViews(this, v);

		switch (fragmentType) {
		case 1: {
			// Type 1 hides the country picker and sets the hint by recovery type. Only type 1
			// sends the email find-password event.
			countryLayout.setVisibility(View.GONE);
			confirmButton.setText("下一步");
			switch (forgetPasswordType) {
			case 1:
				DfgaTracker.getInstance();
				DfgaTracker.uploadEvent(mContext,"openEvdaVanEmailFindPwdView", ResourceHelper.emptyUidParams());
				accountInput.setHint(getResString("SendEmailOrPhoneFragment4_3"));
				break;
			case 2:
				accountInput.setHint(getResString("SendEmailOrPhoneFragment4_4"));
				break;
			}
			break;
		}
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The input is trimmed before validation. The network check comes before the empty
				// check, so nothing is shown when offline.
				String account = accountInput.getText().toString().trim();
				if (!NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
					return;
				}

				switch (fragmentType) {
				case 1:
					// An empty input and an input that is not in email format each get their own
					// toast, and neither starts the task.
					if (TextUtils.isEmpty(account)) {
						WelcomeToast.showToast(mContext, getResString("SendEmailOrPhoneFragment_7"));
					} else if (!TextHelper.isEmail(account)) {
						WelcomeToast.showToast(mContext, getResString("SendEmailOrPhoneFragment_8"));
					} else {
						DfgaTracker.getInstance();
						DfgaTracker.uploadEvent(mContext,"clickEvdaVanEmailNextButton", ResourceHelper.emptyUidParams());
						// The argument 0 is not read by doInBackground.
						new SendAuthCodeTask(account)
								.execute(0);
					}
					break;
				}
			}
		});

		return v;
	}

	@Override
	protected void onInitViewData() {

		accountInput.setHint(getResString("lib_evdavan_email_tips"));

		countryText.setText(getResString("lib_default_area_code"));

		confirmButton.setText(getResString("lib_confirm"));

	}

	/**
	 * Filled by saveDataBeforeConfigurationChanged and read back in
	 * restoreDataFromLastConfiguration.
	 */
	private String savedAccountText;
	private boolean savedFocus;

	@Override
	protected void restoreDataFromLastConfiguration() {
		super.restoreDataFromLastConfiguration();

		// Only non-empty saved text is written back, so an empty field is left as the new layout
		// made it.
		if (!TextUtils.isEmpty(savedAccountText)) {
			accountInput.setText(savedAccountText);
		}
		if (savedFocus) {
			accountInput.requestFocus();
		}
	}

	@Override
	protected void saveDataBeforeConfigurationChanged() {
		super.saveDataBeforeConfigurationChanged();

		// An empty input is stored as "" and is then skipped on restore.
		savedAccountText = !TextUtils.isEmpty(accountInput.getText().toString()) ? accountInput.getText().toString() : "";
		savedFocus = accountInput.isFocused();
	}

}
