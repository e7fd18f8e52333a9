/*
 * Lets a user who has just signed in set a password for the account passed in the arguments, or
 * skip that step. onInitData reads the arguments, and onInitView builds the layout and wires three
 * controls: the show/hide eye, confirm and skip. Confirm checks the password's length and, when
 * the network is up, runs SetPasswordTask off the UI thread. On success that task marks the stored
 * account as having a password and re-verifies its token before closing. Typed text and focus
 * survive configuration changes through savedPassword and passwordFocused.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SetPasswordFragment extends BaseFragment {

	@ViewId(name = "lib_account", type = "id")
	private TextView accountText;

	@ViewId(name = "lib_skip", type = "id")
	private TextView skipText;

	@ViewId(name = "lib_password_eye_layout", type = "id")
	private LinearLayout passwordEyeLayout;

	@ViewId(name = "lib_password", type = "id")
	EditText passwordEdit;

	@ViewId(name = "lib_password_eye", type = "id")
	ImageView passwordEye;// 肉眼可见

	@ViewId(name = "lib_confirm", type = "id")
	private Button confirmButton;

	/**
	 * The raw account name, shown masked in accountText; loginExtra and loginType are only passed
	 * on to verifyTokenWithTips after a successful change.
	 */
	private String account;
	private String loginExtra;
	private String loginType;

	/**
	 * Written by saveDataBeforeConfigurationChanged and read back by
	 * restoreDataFromLastConfiguration, so these two must stay paired.
	 */
	private String savedPassword;
	private boolean passwordFocused;

	/**
	 * Only assigned when fragmentType is 0; otherwise SetPasswordTask is built with a null loading
	 * message.
	 */
	private String loadingMessage;

	/**
	 * 0 makes SetPasswordTask call changePassword with the current account; any other value makes
	 * doInBackground return null without a request.
	 */
	int fragmentType;
	/**
	 * Tracks the eye toggle state so each click flips between visible and masked input.
	 */
	boolean passwordVisible = false;

	/**
	 * Shows a toast and returns false when the text is empty, or when its GBK encoding is outside
	 * 6 to 16 bytes. For example, "abc" is 3 bytes and fails. Three Chinese characters take 2
	 * bytes each in GBK, so they total 6 bytes and pass.
	 */
	final boolean isValidPassword(final String s) {
		if (TextHelper.isEmptyOrNull(s)) {
			// 密码不能为空
			WelcomeToast.showToast(mContext,
					getResString("SetUserInfoFragment_3"));
			return false;
		} else {
			try {
				byte[] bs = s.getBytes("GBK");
				if (bs.length < 6 || bs.length > 16) {
					WelcomeToast.showToast(mContext,
							getResString("SetUserInfoFragment_4"));
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	protected void onInitData() {
		// Without arguments every field stays null and fragmentType stays 0, so the fragment
		// behaves as the change-password type.
		if (this.getArguments() != null) {
			this.account = this.getArguments().getString("account");
			this.fragmentType = this.getArguments().getInt(
					"extra_fragment_type");
			loginExtra = this.getArguments().getString(ResourceHelper.loginWayKey);
			// Falls back to the phone platform when no platform key was passed.
			loginType = this.getArguments().getString(ResourceHelper.loginPlatformKey,
					ResourceHelper.phonePlatform);
		}
	}

	@Override
	protected void onInitTitle(final boolean showLogo) {
		// Always asks the base class to show the logo, whatever showLogo is.
		super.onInitTitle(true);
		this.mTitleLayout.setTitle(this
				.getResString("SetUserInfoFragment_5"));
	}

	@Override
	protected View onInitView(final View rootView) {
		// The hosting activity must implement LoginManager.Validator, or this cast throws; a
		// failing check makes the background opaque.
		if (!((LoginManager.Validator) this.getActivity()).check()) {
			this.setBackgroundNotTransparent();
		}
		View view = this.mActivity.getLayoutInflater().inflate(
				this.getResId("lib_fragment_reset_password", "layout"), null);
		// Fills every @ViewId field from the inflated layout, so it must run before any of those
		// fields is touched below.
		ViewInjector.injectViews(SetPasswordFragment.this, view);

		HashMap<String, String> map = ResourceHelper.uidParams(mContext);
		map.put("source", ResourceHelper.loginKey);
		DfgaTracker.getInstance().uploadEvent(mContext, "openSetPwdView", map);
		// 初始化状态
		this.skipText.setVisibility(View.VISIBLE);
		// 正在设置XX的密码
		this.accountText.setText(this.getResString("lib_is_setting_account")
				+ TextHelper.maskAccount(this.account)
				+ this.getResString("lib_is_setting_password"));
		// 保存密码
		if (fragmentType == 0) {
			this.loadingMessage = this
					.getResString("SetUserInfoFragment_2");
		}

		this.passwordEyeLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public final void onClick(final View v) {
						ImageView imageView;
						Resources resources;
						int resId;
						// Changing the input type is what reveals or masks the text; the drawable
						// swap below only updates the icon.
						if (!passwordVisible) {
							passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							passwordVisible = true;
							imageView = passwordEye;
							resources = SetPasswordFragment.this.getResources();
							resId = SetPasswordFragment.this.getResDrawableId("lib_password_open");
							
						} else {
							passwordEdit
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							passwordVisible = false;
							imageView = passwordEye;
							resources = SetPasswordFragment.this.getResources();
							resId = SetPasswordFragment.this.getResDrawableId("lib_password_hide");
						}
						imageView.setImageDrawable(resources.getDrawable(resId));
						// Moves the cursor back to the end of the text after the input type has
						// been replaced.
						passwordEdit.setSelection(passwordEdit.getText()
								.length());
					}
				});
		// 确定、保存
		this.confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DfgaTracker.getInstance().uploadEvent(mContext,
						"clickPwdOkButton", ResourceHelper.uidParams(mContext));
				// The text is trimmed, so leading and trailing spaces do not count toward the 6 to
				// 16 byte limit.
				String password = passwordEdit.getText().toString().trim();
				if (isValidPassword(password)) {
					// With no network the click does nothing further here.
					if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
						// Type 0 hands the current platform account to the task; the password-only
						// constructor leaves the task's account null.
						if (fragmentType == 0) {
							Account account = CorePlatform.getInstance()
									.getAccount(mContext);
							new SetPasswordTask(account, password).execute();
							// 默认修改密码任务
						} else {
							new SetPasswordTask(password).execute();
						}
					}
				}
			}
		});
		// 跳过
		this.skipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				DfgaTracker.getInstance().uploadEvent(mContext,
						"clickPwdJumpButton", ResourceHelper.uidParams(mContext));
				// The tip text is used only when the Validator check passes and is handed to
				// setAccountStatus.
				final String tips = SetPasswordFragment.this
						.getResString("SetUserInfoFragment_6");
				HashMap<String, String> map = ResourceHelper.uidParams(mContext);
				map.put("type", ResourceHelper.phonePlatform);
				map.put(ResourceHelper.loginWayKey, ResourceHelper.userKey);
				DfgaTracker.getInstance().uploadEvent(mContext,
						"loginSuccessSDK", map);
				// The same split as in SetPasswordTask.onFailure: a passing check lets
				// LoginManager take over with the tip, otherwise the account is refreshed and the
				// activity closes.
				if (((LoginManager.Validator) SetPasswordFragment.this.getActivity())
						.check()) {
					LoginManager.getInstance().setAccountStatus(mContext,
							tips);
				} else {
					LoginManager.getInstance().refreshAccount(mContext);
					finishActivity();
				}
			}
		});
		return view;
	}

	@Override
	protected void onInitViewData() {
		this.confirmButton.setText(this
				.getResString("lib_confirm"));
		this.passwordEdit
				.setHint(this
						.getResString("lib_forget_password_set_password"));
		this.skipText.setText(this
				.getResString("lib_no_need_set_password"));
	}

	@Override
	protected void restoreDataFromLastConfiguration() {
		super.restoreDataFromLastConfiguration();
		// 恢复密码
		if (!TextUtils.isEmpty(savedPassword)) {
			passwordEdit.setText(savedPassword);
		}
		// 恢复密码光标焦点
		if (passwordFocused) {
			passwordEdit.requestFocus();
		}
	}

	@Override
	protected void saveDataBeforeConfigurationChanged() {
		super.saveDataBeforeConfigurationChanged();
		// 保存密码
		String password = passwordEdit.getText().toString();
		// Stores an empty string rather than null, so restore only needs the emptiness check.
		savedPassword = (!TextUtils.isEmpty(password)) ? password : "";
		// 保存密码焦点
		passwordFocused = passwordEdit.isFocused();
	}

	/**
	 * Background request that sends the new password; both constructors read loadingMessage when
	 * the task is created, so onInitView must have run first.
	 */
	final class SetPasswordTask extends BaseHttpTask {
		private String password;
		private Account account;

		public SetPasswordTask(Account account, final String password) {
			super(SetPasswordFragment.this.mContext, loadingMessage);
			this.password = password;
			this.account = account;
		}

		public SetPasswordTask(final String password) {
			super(SetPasswordFragment.this.mContext, loadingMessage);
			this.password = password;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(
					SetPasswordFragment.this.mContext);

			if (fragmentType == 0) {
				return apiClient.changePassword(account, password);
			}
			return null;
		}

		@Override
		protected final void onSuccess(final StandardBaseResult result) {
			if (fragmentType == 0) {
				// Read before the asynchronous verification so the choice of background is fixed
				// at this point.
				boolean showLoginBackground = ((LoginManager.Validator) SetPasswordFragment.this
						.getActivity()).check();
				// Re-reads the account from CorePlatform rather than using the task's field, sets
				// its has-password flag and persists it before the token is verified.
				Account account = CorePlatform.getInstance().getAccount(
						SetPasswordFragment.this.mContext);
				account.setHasPwd(true);
				AccountManager.getInstance().saveAccount(
						SetPasswordFragment.this.mContext, account);
				// The numeric user id is turned into a string by concatenation; the callback
				// closes the activity once verification completes.
				LoginManager.getInstance().verifyTokenWithTips(mContext,
						"" + account.getUserId(), account.getToken(),
						new LoginManager.Callback() {
							@Override
							public void onComplete() {
								SetPasswordFragment.this.finishActivity();
							}
						}, showLoginBackground,
						SetPasswordFragment.this.loginExtra,
						SetPasswordFragment.this.loginType, false);
			}
		}

		@Override
		protected final void onFailure(final StandardBaseResult<?> result) {
			// A null result or one without a message is ignored, leaving the user on this screen.
			if (result != null && !TextUtils.isEmpty(result.getMessage())) {
				String tips = result.getMessage();
				HashMap<String, String> map = ResourceHelper
						.uidParams(mContext);
				map.put("type", ResourceHelper.phonePlatform);
				map.put(ResourceHelper.loginWayKey, ResourceHelper.userKey);
				DfgaTracker.getInstance().uploadEvent(mContext,
						"loginSuccessSDK", map);

				if (((LoginManager.Validator) SetPasswordFragment.this.getActivity())
						.check()) {
					LoginManager.getInstance().setAccountStatus(mContext, tips);
				} else {
					LoginManager.getInstance().refreshAccount(mContext);
					finishActivity();
				}
			}
		}
	}
}
