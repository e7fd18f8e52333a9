/*
 * Shows a quick-login screen for a stored account. onInitData picks the current account,
 * onInitView wires the views and listeners, and onResume reloads the stored accounts, appends a
 * create-new placeholder and hands the list to the popup's adapter. Choosing a popup entry
 * replaces selectedAccount and redraws the header through refreshSelectedAccount; choosing the
 * placeholder switches to PhoneLoginFragment. Tapping the login area runs AccountLoginTask, which
 * tries the account's stored token off the main thread and then finishes login, opens a real-name
 * page or falls back to a platform-specific login screen. selectedAccount and accountList are
 * shared by the listeners, the adapter's delete callback and the task.
 */
package com.evdavan.sdk.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.LoginResult;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.List;

public class SelectAccountFragment extends BaseLoginFragment {
	private static final String TAG = SelectAccountFragment.class.getCanonicalName();

	/**
	 * Flipped on every tap of the selected-account row, but it only decides whether the list-open
	 * event is sent; the popup is shown on every tap either way.
	 */
	boolean listExpanded;

	AccountListAdapter accountAdapter;

	/**
	 * The adapter and the item click listener index this same object, so after the first onResume
	 * it is cleared and refilled rather than replaced. onResume appends the create-new placeholder
	 * as its last entry.
	 */
	List<Account> accountList;
	/**
	 * Null when no current account is known; the header then shows a prompt and the login tap only
	 * shows a toast.
	 */
	Account selectedAccount;
	@ViewId(name = "lib_selected_account_layout", type = "id")
	private View selectedAccountLayout;

	@ViewId(name = "lib_platform_tip", type = "id")
	private ImageView platformTip;

	@ViewId(name = "lib_name", type = "id")
	TextView accountNameText;

	@ViewId(name = "lib_login_nickname", type = "id")
	TextView accountNicknameText;

	@ViewId(name = "lib_last_login_time", type = "id")
	private TextView lastLoginTimeText;
	@ViewId(name = "show_sdk_version_area", type = "id")
	private View sdkVersionArea;

	@ViewId(name = "lib_popup_window_anchor", type = "id")
	private View popupAnchor;
	protected HiddenPopUp popupWindow;

	@ViewId(name = "lib_login", type = "id")
	protected TextView loginButton;

	@ViewId(name = "lib_login_layout", type = "id")
	private View loginLayout;

	@ViewId(name = "lib_other_login_method_guide_layout", type = "id")
	private View otherLoginGuideLayout;

	@ViewId(name = "lib_other_login_method_guide", type = "id")
	private TextView otherLoginGuideText;

	/**
	 * Maps platform codes 0 to 3 onto badge drawables; other values only log an error. Code 0
	 * picks one of two badges by whether the selected account has a phone, so selectedAccount must
	 * be non-null on that path.
	 */
	final void setPlatformBackground(final short platform) {
		switch (platform) {
		case 0:
			if (TextHelper.isEmptyOrNull(selectedAccount.getPhone())) {
				platformTip.setImageResource(getResId("lib_platform_tip_evdavan_email", "drawable"));
			} else {
				platformTip.setImageResource(getResId("lib_platform_tip_evdavan", "drawable"));
			}
			break;
		case 1:
			platformTip.setImageResource(getResId("lib_platform_tip_qq", "drawable"));
			break;
		case 2:
			platformTip.setImageResource(getResId("lib_platform_tip_sina", "drawable"));
			break;
		case 3:
			platformTip.setImageResource(getResId("lib_platform_tip_pwrd", "drawable"));
			break;
		default:
			Log.e(TAG, "setPlatformBackground: error  type = " + platform);
			break;

		}
	}

	/**
	 * Handles three cases. The placeholder sends a tracker event and switches straight to phone
	 * login. A real account sets the badge, shows the nickname view and fills the name and
	 * last-login texts. A null selection shows the select-account prompt and hides the time and
	 * nickname views.
	 */
	final void refreshSelectedAccount() {
		if (selectedAccount != null && selectedAccount.isCreateNew()) {
			DfgaTracker.getInstance();
			DfgaTracker.uploadEvent(mContext,"clickNewLoginButton", ResourceHelper.emptyUidParams());
			switchFragment(PhoneLoginFragment.class, null);
		} else if (null != selectedAccount) {
			setPlatformBackground(selectedAccount.getPlatform());
			accountNicknameText.setVisibility(View.VISIBLE);

			ResourceHelper.setAccountNickOrContact(accountNameText, accountNicknameText, selectedAccount);
			ResourceHelper.setLastLoginText(lastLoginTimeText, selectedAccount);
		} else {
			accountNameText.setText(getResString("lib_select_account"));
			lastLoginTimeText.setVisibility(View.GONE);
			accountNicknameText.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while the list is null or empty, so the popup cannot open before the first
	 * onResume fills it. Its width follows the selected-account row.
	 */
	final void showAccountPopup() {
		if (null == accountList || accountList.size() <= 0) {
			return;
		}
		popupWindow.setPopupWindowWidth(selectedAccountLayout.getWidth() + DensityUtil.dp2px(mContext, 0));
		// The height is capped by orientation. In portrait, 5 or more entries give 5 rows of 47dp;
		// for example, 7 entries give 235dp converted to pixels. In landscape, 3 or more entries
		// give 3 rows of 50dp. Shorter lists keep whatever height is already set.
		if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (null != accountList && accountList.size() >= 5) {
				popupWindow.setPopupWindowHeight(DensityUtil.dp2px(mContext, 47) * 5);
			}
		} else {
			if (null != accountList && accountList.size() >= 3) {
				popupWindow.setPopupWindowHeight(DensityUtil.dp2px(mContext, 50) * 3);
			}

		}
		popupWindow.showAndHideInMiddle(popupAnchor);

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The popup's width and height were computed for the previous orientation's layout, so an
		// open popup is hidden rather than left at the old size.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.hidePopupWindow();
		}
	}

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(false);
		setFragmentSize(SMALL_FRAGMENT_DIALOG);
		// onInitView configures this instance, so it must exist before that call.
		popupWindow = new HiddenPopUp(mContext);
		selectedAccount = AccountManager.getInstance().getCurrentAccount(mContext);
		listExpanded = false;
	}

	@Override
	protected void onInitTitle(final boolean hasFullColorButton) {
		super.onInitTitle(false);
		hideSolideLine();
		hideTitleLeftArrow();
	}

	@Override
	protected View onInitView(final View rootView) {

		setBackgroundNotTransparent();
		final View v = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_select_account", "layout"), null);

		// Fills the @ViewId fields from v. This must come before refreshSelectedAccount and the
		// listener setup, which use those views.
		ViewInjector.injectSuperclassViews(this, v);

		DfgaTracker.getInstance();
		DfgaTracker.uploadEvent(mContext,"openFastLoginView", ResourceHelper.emptyUidParams());
		refreshSelectedAccount();

		popupWindow.setListView(getResId("lib_listview_select_account", "layout"));
		popupWindow.setBackground(getResId("lib_white_with_corner_background", "drawable"));
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				if (accountList != null) {
					// The position indexes accountList directly, which relies on the adapter
					// having been built on this same list object.
					selectedAccount = accountList.get(position);
					refreshSelectedAccount();
					popupWindow.hidePopupWindow();
				}
			}
		});


		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets the height so a cap set for a long list does not carry over when a later,
				// shorter list is shown.
				popupWindow.setPopupWindowHeight(0);
			}
		});

		setupVersionTap(sdkVersionArea);

		selectedAccountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				listExpanded = !listExpanded;
				if (listExpanded) {
					DfgaTracker.getInstance();
					DfgaTracker.uploadEvent(mContext,"openFastLoginListView", ResourceHelper.emptyUidParams());
				}

				showAccountPopup();
			}
		});

		loginLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				DfgaTracker.getInstance();
				DfgaTracker.uploadEvent(mContext,"clickFastLoginButton", ResourceHelper.emptyUidParams());
				// With no selection, a toast prompts for an account and no task starts.
				if (null == selectedAccount) {
					WelcomeToast.showToast(mContext, getResString("lib_select_account"));
					return;
				}
				// When offline the tap does nothing more here.
				if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
					new AccountLoginTask().execute(new Integer[0]);
				}
			}
		});

		otherLoginGuideLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				DfgaTracker.getInstance();
				DfgaTracker.uploadEvent(mContext,"clickFastOtherLoginButton", ResourceHelper.emptyUidParams());
				switchFragment(PhoneLoginFragment.class, null);
			}
		});

		return v;

	}

	@Override
	protected void onInitViewData() {
		otherLoginGuideText.setText(getResString("lib_select_other_login_method"));
		loginButton.setText(getResString("lib_login"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so that accounts saved or removed elsewhere appear. A null
		// result leaves the list and the adapter untouched.
		List<Account> list = AccountDBManager.getInstance(mContext).getAccountList();

		if (null != list) {
			if (accountList == null) {
				accountList = list;
			} else {
				accountList.clear();
				accountList.addAll(list);
			}

			// Added after the stored accounts, so the placeholder is the last row. Choosing it
			// opens phone login via refreshSelectedAccount.
			Account createNewAccount = new Account();
			createNewAccount.setIsCreateNew(true);
			accountList.add(createNewAccount);

			// The adapter and its delete listener are created only once; later resumes just pass
			// the refilled list.
			if (accountAdapter == null) {
				accountAdapter = new AccountListAdapter(mContext,  accountList);
				accountAdapter.setOnDeleteListener(new AccountListAdapter.OnAccountDeleteListener() {

					@Override
					public void onAccountDelete(final Account account) {
						showConfirmDialog(getResString("lib_AccountAdapter_dialog_alert1")
								+ ResourceHelper.getAccountDisplayName(account) + getResString("lib_AccountAdapter_dialog_alert2"),new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								DfgaTracker.getInstance();
								DfgaTracker.uploadEvent(mContext,"deleteAccount", ResourceHelper.emptyUidParams());

								// 如果删除的是当前账号，清理缓存
								Account currentAccount = mCorePlatform.getAccount(mContext);
								// User ids are compared with ==. Deleting the account the platform
								// currently holds logs it out before its stored row is removed.
								if (currentAccount != null && currentAccount.getUserId() == account.getUserId()) {
									CorePlatform.getInstance().logoutAccount(mContext);
								}
								AccountDBManager.getInstance(mContext).deleteAccount(account.getUserId());
								accountList.remove(account);
								accountAdapter.notifyDataSetChanged();
								// If the deleted account was the selection and entries remain,
								// entry 0 becomes the selection. The header is redrawn directly
								// here, not through refreshSelectedAccount.
								if (selectedAccount != null && selectedAccount.getUserId() == account.getUserId() && accountList.size() > 0) {
									selectedAccount = accountList.get(0);
									setPlatformBackground(selectedAccount.getPlatform());
									ResourceHelper.setAccountNickOrContact(accountNameText,accountNicknameText,selectedAccount);
									ResourceHelper.setLastLoginText(lastLoginTimeText, selectedAccount);
								}
								// Re-shows the popup for the shortened list; the second call runs
								// only when the first left it hidden.
								showAccountPopup();
								if (!popupWindow.isShowing()) {
									showAccountPopup();
								}

								// When one entry remains, such as the placeholder after the last
								// stored account is deleted, the popup closes and phone login
								// opens.
								if (accountList == null || accountList.size() == 1) {
									popupWindow.hidePopupWindow();
									switchFragment(PhoneLoginFragment.class, null);
								}
							}
						});
					}

				});
				popupWindow.setAdapter(accountAdapter);
			} else {
				accountAdapter.setAccounts(accountList);
			}
		}

	}

	/**
	 * The result's code starts at 0 and is set to 1 when token login succeeds and is saved, or to
	 * 4 when the token check returns 12004 and the token and binding info are stored. Every other
	 * path returns 0.
	 */
	final class AccountLoginTask extends AsyncTask {
		private Dialog progressDialog;

		@Override
		protected final Object doInBackground(final Object[] params) {
			LoginManager.getInstance();
			Context context = mContext;
			// Reads the shared selection once. onPostExecute reads the field again when it picks
			// the fallback screen.
			Account account = selectedAccount;
			LoginResult result = new LoginResult<>();
			result.setCode(0);
			ApiClient apiClient = new ApiClient(context);
			// An account without a token skips the network and returns code 0, which leads to the
			// fallback login.
			if (!TextUtils.isEmpty(account.getToken())) {
				StandardBaseResult<BindingInfo> checkResult = apiClient.checkAccountToken(account);
				int code;
				if (checkResult.getCode() == 0) {
					StandardBaseResult<Account> loginResult = apiClient.loginWithToken(account);
					// A non-zero login code or missing account data returns code 0 without saving
					// anything.
					if (loginResult.getCode() != 0 || loginResult.getData() == null) {
						return result;
					}
					// The login platform is recorded only when the server marks this as a new
					// login.
					if (loginResult.getData().isNewLogin()) {
						CorePlatform.getInstance().recordLoginPlatform(loginResult.getData().getPlatform());
					}
					AccountManager.getInstance();
					AccountManager.saveAccount(context, loginResult.getData());
					code = 1;
				} else {
					// the stored token is no longer accepted
					if (checkResult.getCode() == 10004) {
						AccountManager.getInstance();
						// The account is invalidated locally and code 0 is returned, so the
						// fallback login follows.
						AccountManager.invalidateAccount(context, account);
						return result;
					}
					// Any check code other than 0, 10004 and 12004 returns code 0 with nothing
					// stored.
					if (checkResult.getCode() != 12004) {
						return result;
					}
					LoginManager.saveLoginToken(context, account.getUserId(), account.getToken());
					LoginManager.saveBindingInfo(context, checkResult.getData());
					code = 4;
				}
				result.setCode(code);
			}
			return result;
		}

		@Override
		protected final void onPostExecute(final Object res) {
			// doInBackground returns a LoginResult on every path, so this cast holds.
			LoginResult result = (LoginResult) res;
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The hosting activity must implement LoginManager.Validator, and the default branch
			// also casts it to ActivityStartAccount. The check result is passed to the real-name
			// page.
			boolean data = ((LoginManager.Validator) getActivity()).check();

			switch (result.getCode()) {
			case 1:
				navigateAfterLogin();
				return;
			case 4:
				LoginManager.getInstance().openRealNamePageWithOptions(mContext, true, data, ResourceHelper.loginKey, false, ResourceHelper.tokenKey, ResourceHelper.getPlatformName(selectedAccount));
				return;
			default:
				LoginManager.getInstance().reportLoginFail(mContext, ResourceHelper.getPlatformName(selectedAccount), ResourceHelper.tokenKey, result);
				// Fallback by platform. Platform-own accounts go to password login with the phone,
				// or to email login with the user name when there is no phone. Temporary accounts
				// get a failure toast, QQ and Sina restart their login, and any other platform
				// opens ThirdLoginFragment.
				if (selectedAccount.getPlatform() == Account.PLATFORM_EVDAVAN) {
					if (!TextHelper.isEmptyOrNull(selectedAccount.getPhone())) {
						ActivityLogin.startWithAccount(mContext, PwdLoginFragment.class, selectedAccount.getPlatform(), selectedAccount.getPhone(), ((ActivityStartAccount) getActivity()).check());
					} else {
						ActivityLogin.startWithAccount(mContext, EmailLoginFragment.class, selectedAccount.getPlatform(), selectedAccount.getUserName(), ((ActivityStartAccount) getActivity()).check());
					}
				} else if (selectedAccount.getPlatform() == Account.PLATFORM_TEMP) {
					WelcomeToast.showToast(mContext, getResString("lib_login_failed"));
				} else if (selectedAccount.getPlatform() == Account.PLATFORM_QQ) {
					startLogin(Account.PLATFORM_QQ);
				} else if (selectedAccount.getPlatform() == Account.PLATFORM_SINA) {
					startLogin(Account.PLATFORM_SINA);
				} else {
					ActivityLogin.startWithPlatform(mContext, ThirdLoginFragment.class, selectedAccount.getPlatform(), ((ActivityStartAccount) getActivity()).check());
				}
				return;
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once per task. Its cancel button dismisses it and cancels the
			// task with interruption; by AsyncTask's rules, a cancelled task then skips
			// onPostExecute.
			if (progressDialog == null) {
				progressDialog = DialogUtil.showLoadingDialog(mContext, ResourceHelper.getAccountDisplayName(selectedAccount) + getResString("lib_logining"), new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						progressDialog.dismiss();
						AccountLoginTask.this.cancel(true);

					}
				});
			}
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
}
