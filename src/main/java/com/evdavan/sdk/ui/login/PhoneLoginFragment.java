/*
 * Runs the phone-number login screen: a calling-code picker, a number field, a Next button and a
 * row of other login options built from loginTypes. onInitData creates the popup and starts
 * LoadCountryCodesTask, then onInitView injects the views and calls setUpViews. When the country
 * list arrives, setUpViews runs again with that list, so every step in it must tolerate being run
 * twice. Next runs VerifyPhoneTask, whose result either opens PwdLoginFragment or chains
 * SendAuthCodeTask, which opens the SMS verification activity. The areaCode and countryCallingCode
 * fields are shared by the picker, the default fallback, the tracking events and every request.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountStatus;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneLoginFragment extends BaseLoginFragment {
	/**
	 * Log tag used only for the unsupported loginTypes length error in onInitView.
	 */
	private static final String TAG2 = PhoneLoginFragment.class
			.getCanonicalName();
	@ViewId(name = "lib_account", type = "id")
	EditText accountInput;
	@ViewId(name = "select_country_layout", type = "id")
	LinearLayout countryLayout;

	@ViewId(name = "lib_next", type = "id")
	private Button nextButton;
	@ViewId(name = "lib_select_country_layout", type = "id")
	private LinearLayout countrySelectLayout;
	@ViewId(name = "lib_select_country_text", type = "id")
	private TextView selectCountryText;

	@ViewId(name = "show_sdk_version_area", type = "id")
	private View sdkVersionArea;

	@ViewId(name = "lib_evdavan_phone_account_tips", type = "id")
	private TextView phoneAccountTips;
	@ViewId(name = "lib_other_login_method_guide", type = "id")
	private TextView otherLoginMethodGuide;

	/**
	 * Looked up by hand in onInitView and made INVISIBLE when there are no login types, so it
	 * still keeps its space in the layout.
	 */
	private RelativeLayout otherLoginMethodGuideLayout;
	/**
	 * Created in onInitData before any view exists, because setUpViews configures it;
	 * onConfigurationChanged still checks it for null.
	 */
	protected HiddenPopUp countryCodePopup;
	@ViewId(name = "lib_popup_window_anchor", type = "id")
	View popupAnchor;

	@ViewId(name = "top_layout", type = "id")
	private LinearLayout topLayout;

	/**
	 * Holds the typed number and focus state across a configuration change, written by
	 * saveDataBeforeConfigurationChanged and read back by restoreDataFromLastConfiguration.
	 */
	private String savedAccountText;
	private boolean accountInputFocused;

	/**
	 * Starts empty and is replaced by LoadCountryCodesTask; the picker stays disabled while it
	 * holds fewer than two entries.
	 */
	ArrayList<CountryCode> countryList = new ArrayList<CountryCode>();
	/**
	 * areaCode is the country id sent with requests and events; countryCallingCode is the text
	 * shown in the picker; applyDefaultCountryCode sets both when countryCallingCode is null.
	 */
	String areaCode;
	String countryCallingCode;

	/**
	 * Built once, then later setUpViews calls only hand it the new list through setCountries.
	 */
	private CountryCodeAdapter countryAdapter;

	/**
	 * Empties the given slot, makes it visible and centred, and fills it with a single 11sp label
	 * with a 24dp icon on its left and a 5dp gap. The view is returned so the caller can keep it
	 * in the matching button field.
	 */
	private TextView createLoginOptionView(
			LinearLayout linearLayout, String text, int imageResId) {
		linearLayout.removeAllViews();
		linearLayout.setVisibility(View.VISIBLE);
		linearLayout.setGravity(Gravity.CENTER);
		TextView loginOptionView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		loginOptionView.setLayoutParams(layoutParams);
		loginOptionView.setGravity(Gravity.CENTER);
		loginOptionView.setTextColor(mContext.getResources().getColor(
				ResourceHelper.getColorId(mContext, "lib_text_black")));
		loginOptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		loginOptionView.setCompoundDrawablePadding(DensityUtil.dipToPx(
				mContext, 5));
		Drawable drawable = mContext.getResources().getDrawable(imageResId);
		drawable.setBounds(0, 0, DensityUtil.dipToPx(mContext, 24),
				DensityUtil.dipToPx(mContext, 24));
		loginOptionView.setCompoundDrawables(drawable, null, null, null);
		loginOptionView.setText(text);
		linearLayout.addView(loginOptionView);
		return loginOptionView;
	}

	private void addLoginOption(LinearLayout linearLayout,
			int loginOptionType) {
		// Type codes map to slots as 0 email, 1 tencent, 2 sina, 3 pwrd and -1 visitor. Any other
		// code leaves the slot as inflated. In portrait, labels 0 to 2 get trailing ideographic or
		// plain spaces appended.
		switch (loginOptionType) {
		case 0:
			emailLoginButton = createLoginOptionView(
					linearLayout,
					(mOrientation == Configuration.ORIENTATION_PORTRAIT ? (getResString(
							"lib_evdavan_email") + "　")
							: getResString("lib_evdavan_email")),
					getResDrawableId("lib_evdavan_email_selector"));
			break;
		case 1:
			qqLoginButton = createLoginOptionView(
					linearLayout,
					(mOrientation == Configuration.ORIENTATION_PORTRAIT ? (getResString(
							"lib_tencent") + "　  ")
							: getResString("lib_tencent")),
					getResDrawableId("lib_qq_selector"));
			break;
		case 2:
			weiboLoginButton = createLoginOptionView(
					linearLayout,
					(mOrientation == Configuration.ORIENTATION_PORTRAIT ? (getResString(
							"lib_sina") + "　")
							: getResString("lib_sina")),
					getResDrawableId("lib_sina_selector"));
			break;
		case 3:
			tortatixLoginButton = createLoginOptionView(linearLayout,
					getResString("lib_pwrd"),
					getResDrawableId("lib_pwrd_selector"));
			break;
		case -1:
			accountLoginButton = createLoginOptionView(linearLayout,
					getResString("lib_visitor"),
					getResDrawableId("lib_visitor_selector"));
			break;
		}
	}

	private void setUpViews() {
		// With no extra login types, topLayout is shown instead.
		if (loginTypes == null || loginTypes.length == 0) {
			topLayout.setVisibility(View.VISIBLE);
		}
		setupVersionTap(sdkVersionArea);
		applyDefaultCountryCode();
		countryCodePopup.setListView(getResId("lib_listview_select_country_code",
				"layout"));
		countryCodePopup.setBackground(getResId("lib_white_with_corner_background",
				"drawable"));
		countryCodePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes countryList. The codes change and the number is cleared only
				// when a different area code is picked, so choosing the current country again
				// keeps the typed number.
				if (countryList != null) {
					if (!countryList.get(position).getAreaCode()
							.equals(areaCode)) {
						countryCallingCode = countryList.get(position)
								.getCallingCode();
						areaCode = countryList.get(position).getAreaCode();
						accountInput.setText("");
					}
					applyDefaultCountryCode();
					countryCodePopup.hidePopupWindow();
					HashMap<String, String> params = ResourceHelper.uidParams(mContext);
					params.put("areaCode", areaCode);
					DfgaTracker.getInstance().uploadEvent(
							mContext,
							"clickPhoneCodeButton",
							params);
				}
			}

		});
		countryCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets the height so that a short list opened later does not keep the cap set
				// for a longer one. The cap is applied only when the list is long enough.
				countryCodePopup.setPopupWindowHeight(0);
			}
		});
		countrySelectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DfgaTracker.getInstance().uploadEvent(mContext,
						"clickPhoneNumListButton", ResourceHelper.emptyUidParams());
				hiddenInputKeyboard();
				// Does nothing on an empty list; the popup width follows countryLayout's current
				// width.
				if (countryList != null && countryList.size() > 0) {
					countryCodePopup.setPopupWindowWidth(countryLayout
							.getWidth() + DensityUtil.dipToPx(mContext, 0));
					// Limit the popup height once the list reaches the visible item count
					int heightToSet;
					int spinnerItemCount;
					// Picks the visible item count and a cap in dp. For example, in portrait with
					// login types the count is 5 and the cap 190dp, so a 7-country list is capped
					// at 190dp while a 3-country list gets no height set.
					if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
						if (loginTypes != null && loginTypes.length != 0) {
							spinnerItemCount = 5;
							heightToSet = 190;
						} else {
							spinnerItemCount = 4;
							heightToSet = 160;
						}
					} else {
						spinnerItemCount = 4;
						heightToSet = 130;
					}
					if (countryList != null
							&& countryList.size() >= spinnerItemCount)
						countryCodePopup
								.setPopupWindowHeight(DensityUtil
										.dipToPx(mContext, heightToSet));
					countryCodePopup.showAndHideInMiddle(
							popupAnchor, -1);
				}
			}

		});
		// With one or no country there is nothing to choose, so the picker is disabled.
		if (countryList != null && countryList.size() > 1) {
			countrySelectLayout.setEnabled(true);
		} else {
			countrySelectLayout.setEnabled(false);
		}
		if (countryAdapter == null) {
			countryAdapter = new CountryCodeAdapter(mContext,
					countryList);
			countryCodePopup.setAdapter(countryAdapter);
		} else {
			countryAdapter.setCountries(countryList);
		}
		bindLoginButtons();
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The event is uploaded with the trimmed number before any check. When offline,
				// the click ends there with no message.
				String account = accountInput.getText().toString().trim();
				HashMap<String, String> params = ResourceHelper.uidParams(mContext);
				params.put("areaCode", areaCode);
				params.put("cellphone", account);
				DfgaTracker.getInstance().uploadEvent(
						mContext,
						"clickPhoneLoginButton",
						params);
				if (NetworkUtil2.getInstance(mContext).isConnected()) {
					// An areaCode and number pair rejected by TextHelper.isValidPassword shows a
					// toast and sends no request.
					if (!TextHelper.isValidPassword(areaCode, account)) {
						WelcomeToast.showToast(mContext,
								getResString("BindPhoneFragment_2"));
						return;
					}
					VerifyPhoneTask task = new VerifyPhoneTask(areaCode,
							account);
					task.execute(0);
				}
			}
		});

	}

	// Falls back to the default calling code when no country has been chosen
	final void applyDefaultCountryCode() {
		// areaCode "1" and calling code "86" are set together as the default pair. Once a country
		// has been picked, countryCallingCode is non-null and this only refreshes the label.
		if (countryCallingCode == null) {
			countryCallingCode = "86";
			areaCode="1";
		}
		selectCountryText.setText(countryCallingCode);
	}

	@Override
	public void onBackPressed() {
		// Goes back to the saved-account list when the database holds any account; otherwise uses
		// the default back behaviour.
		List<Account> list = AccountDBManager.getInstance(mContext)
				.getAccountList();
		if (list != null && list.size() > 0) {
			switchFragment(SelectAccountFragment.class, null);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The popup's width and height were computed for the old orientation, so an open popup is
		// closed on rotation.
		if(countryCodePopup!=null && countryCodePopup.isShowing()){
			countryCodePopup.hidePopupWindow();
		}
	}
	
	@Override
	protected void onInitData() {
		// Portrait and landscape use different layouts. loginTypes must be loaded here because
		// onInitView reads it.
		setIsSameLayoutBetweenLandAndPort(false);
		setFragmentSize(SMALL_FRAGMENT_DIALOG);
		loadLoginTypes();
		countryCodePopup = new HiddenPopUp(mContext);
		// Runs asynchronously, so the first setUpViews usually sees the empty list.
		LoadCountryCodesTask task = new LoadCountryCodesTask();
		task.execute(0);
	}

	@Override
	protected void onInitTitle(boolean isLargeDialog) {
		// Always requests the large title, whatever isLargeDialog says.
		super.onInitTitle(true);
		hideSolideLine();
	}

	@Override
	protected View onInitView(View fatherLayout) {
		setBackgroundNotTransparent();
		View layout = mActivity.getLayoutInflater().inflate(
				getResId("lib_fragment_start_account",
						"layout"), null);
		otherLoginMethodGuideLayout = (RelativeLayout) layout
				.findViewById(ResourceHelper.getIdId(mContext,
						"lib_other_login_method_guide_layout"));
		LinearLayout bottomLayout = (LinearLayout) layout.findViewById(ResourceHelper
				.getIdId(mContext, "below_layout"));
		LinearLayout otherMethodsLayout = (LinearLayout) mActivity
				.getLayoutInflater().inflate(
						getResId("lib_other_login_method_except_evdavan",
								"layout"), null);
		LinearLayout linearLayout1 = (LinearLayout) otherMethodsLayout
				.findViewById(ResourceHelper.getIdId(mContext,
						"lib_linear1"));
		LinearLayout linearLayout2 = (LinearLayout) otherMethodsLayout
				.findViewById(ResourceHelper.getIdId(mContext,
						"lib_linear2"));
		LinearLayout linearLayout3 = (LinearLayout) otherMethodsLayout
				.findViewById(ResourceHelper.getIdId(mContext,
						"lib_linear3"));
		LinearLayout linearLayout4 = (LinearLayout) otherMethodsLayout
				.findViewById(ResourceHelper.getIdId(mContext,
						"lib_linear4"));
		if (loginTypes == null || loginTypes.length <= 0) {
			otherLoginMethodGuideLayout.setVisibility(View.INVISIBLE);
		} else {
			// Entries fill slots left to right. For example, length 3 puts loginTypes[0], [1] and
			// [2] into slots 1, 2 and 3. In landscape the outer slots are pushed to the edges.
			// Lengths above 5 only log an error and show no options.
			switch (loginTypes.length) {
			case 1:
				addLoginOption(linearLayout1, loginTypes[loginTypes.length - 1]);
				break;
			case 2:
				addLoginOption(linearLayout1, loginTypes[loginTypes.length - 2]);
				addLoginOption(linearLayout2, loginTypes[loginTypes.length - 1]);
				break;
			case 3:
				addLoginOption(linearLayout1, loginTypes[loginTypes.length - 3]);
				addLoginOption(linearLayout2, loginTypes[loginTypes.length - 2]);
				addLoginOption(linearLayout3, loginTypes[loginTypes.length - 1]);
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					linearLayout1.setGravity(Gravity.LEFT);
					linearLayout3
							.setGravity(Gravity.RIGHT);
				}
				break;
			case 4:
				addLoginOption(linearLayout1, loginTypes[loginTypes.length - 4]);
				addLoginOption(linearLayout2, loginTypes[loginTypes.length - 3]);
				addLoginOption(linearLayout3, loginTypes[loginTypes.length - 2]);
				addLoginOption(linearLayout4, loginTypes[loginTypes.length - 1]);
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					linearLayout1.setGravity(Gravity.LEFT);
					linearLayout4
							.setGravity(Gravity.RIGHT);
				}
				break;
			case 5:
				// Only the first three options fit; the last slot becomes a "more" entry
				addLoginOption(linearLayout1, loginTypes[loginTypes.length - 5]);
				addLoginOption(linearLayout2, loginTypes[loginTypes.length - 4]);
				addLoginOption(linearLayout3, loginTypes[loginTypes.length - 3]);
				moreLoginButton = createLoginOptionView(
						linearLayout4, getResString("lib_more"),
						getResDrawableId("lib_more_selector"));
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					linearLayout1.setGravity(Gravity.LEFT);
					linearLayout4
							.setGravity(Gravity.RIGHT);
				}
				break;
			default:
				Log.e(TAG2,
						"initBottomView: order size is not right order.length = "
								+ loginTypes.length);
				break;
			}
		}
		bottomLayout.addView(otherMethodsLayout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		// Injection must run before the input type is set and before setUpViews, both of which use
		// injected fields.
		ViewInjector.injectSuperclassViews(this, layout);
		// Restricts the field to digits and brings up the numeric keypad.
		accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		setUpViews();
		DfgaTracker.getInstance().uploadEvent(mContext,
    			"openLoginView",
    			ResourceHelper.emptyUidParams());
		return layout;
	}

	@Override
	protected void onInitViewData() {
		accountInput.setHint(getResString("lib_input_phone"));
		nextButton.setText(getResString("lib_next"));

		// Shows the default label from resources; applyDefaultCountryCode replaces it with
		// countryCallingCode whenever it runs.
		selectCountryText.setText(getResString("lib_default_area_code"));
		otherLoginMethodGuide.setText(getResString("lib_other_login_method"));
		phoneAccountTips.setText(getResString("lib_evdavan_phone_account"));
	}

	@Override
	protected void restoreDataFromLastConfiguration() {
		super.restoreDataFromLastConfiguration();
		// Only non-empty text is put back, so a restore never clears what is already typed.
		if (!TextUtils.isEmpty(savedAccountText)) {
			accountInput.setText(savedAccountText);
		}
		if (accountInputFocused) {
			accountInput.requestFocus();
		}
	}

	@Override
	protected void saveDataBeforeConfigurationChanged() {
		super.saveDataBeforeConfigurationChanged();
		// An empty field is stored as "", which restore then skips.
		savedAccountText = !TextUtils.isEmpty(accountInput.getText().toString()) ? accountInput
				.getText().toString() : "";
		accountInputFocused = accountInput.isFocused();
	}

	/**
	 * Fetches the country list off the main thread through ApiClient.getNoticeList. On code 0 the
	 * result is cast to ArrayList, replaces countryList and setUpViews runs again; any other code
	 * keeps the current list.
	 */
	private final class LoadCountryCodesTask extends BaseHttpTask {
		public LoadCountryCodesTask() {
			super(PhoneLoginFragment.this.mContext, null, false);
		}

		@Override
		protected void onSuccess(StandardBaseResult baseResult) {
			if (baseResult.getCode() == 0) {
				countryList = (ArrayList) baseResult
						.getResult();
				setUpViews();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return new ApiClient(mContext).getNoticeList();
		}
	}

	/**
	 * Asks the server about the number alone. The country id is kept only for the next step.
	 */
	private final class VerifyPhoneTask extends BaseHttpTask {

		private String account;
		private String countryId;

		public VerifyPhoneTask(String countryId, String account) {
			super(PhoneLoginFragment.this.mContext, getResString("lib_verifying"));
			this.countryId = countryId;
			this.account = account;
		}

		@Override
		protected void onSuccess(StandardBaseResult baseResult) {
			AccountStatus accountStatus = (AccountStatus) baseResult
					.getResult();
			// If the status is present and needsAuthCode is false, an SMS code is sent. If the
			// status is null or needsAuthCode is true, the password screen opens with the same
			// countryId and account.
			if (accountStatus != null && !accountStatus.needsAuthCode()) {
				SendAuthCodeTask task = new SendAuthCodeTask(countryId, account);
				task.execute(0);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("countryId", countryId);
				bundle.putString("account", this.account);
				switchFragment(PwdLoginFragment.class, bundle);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return new ApiClient(mContext)
					.queryCellphone(this.account);
		}
	}

	/**
	 * Requests an SMS code with type 16 for the area and number, then opens SmsVerifyFragment in
	 * ActivityAuthCode. The same 16 is passed on as dfgaAuthCodeType.
	 */
	private final class SendAuthCodeTask extends BaseHttpTask {

		private String account;
		private String countryId;

		public SendAuthCodeTask(String countryId, String account) {
			super(PhoneLoginFragment.this.mContext, getResString("lib_sending"));
			this.account = account;
			this.countryId = countryId;
		}

		@Override
		protected void onSuccess(StandardBaseResult baseResult) {
			Bundle bundle = new Bundle();
			bundle.putString("countryId", countryId);
			bundle.putString("account", account);
			bundle.putBoolean("isShowRealNameTips", true);
			bundle.putInt("dfgaAuthCodeType", 16);
			// The host activity must implement LoginManager.Validator; otherwise this cast throws
			// ClassCastException.
			ActivityAuthCode.start(mContext,
					SmsVerifyFragment.class, bundle,
					((LoginManager.Validator) getActivity()).check());
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return new ApiClient(mContext).sendCellphoneCodeWithArea(
					countryId, account, 16);
		}
	}

}
