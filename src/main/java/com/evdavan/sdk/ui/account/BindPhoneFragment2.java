/*
 * Collects a phone number and country for binding, sends a verification code and hands the number
 * to BindAuthFragment. onInitData reads the arguments and starts LoadCountryCodesTask. onInitView
 * builds the form and calls initPhoneViews with whatever country list exists, and a successful
 * load calls initPhoneViews again with the fetched list, so that method runs more than once. The
 * countryCode, countryId and countryList fields are shared by the popup, the input check and
 * SendPhoneCodeTask. Bind type 3 is a bind during login: it shows a skip button and replaces back
 * navigation with a tips screen.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.login.CountryCodeAdapter;
import com.evdavan.sdk.ui.login.TipsWarnFragment;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.HashMap;

public class BindPhoneFragment2 extends BaseFragment {
    /**
     * Created on the first initPhoneViews run and reused afterwards; later runs only swap its
     * country list.
     */
    private CountryCodeAdapter countryAdapter;
    @ViewId(name = "select_country_layout", type = "id")
    private LinearLayout countrySelectWrapper;
    @ViewId(name = "lib_select_country_layout", type = "id")
    private LinearLayout countrySelectLayout;

    @ViewId(name = "lib_select_country_text", type = "id")
    private TextView countryText;
    /**
     * Opened from countrySelectLayout at popupAnchor; its height is reset to 0 on every dismiss.
     */
    protected HiddenPopUp countryPopUp;
    @ViewId(name = "lib_popup_window_anchor", type = "id")
    private View popupAnchor;

    @ViewId(name = "lib_bind_account", type = "id")
    private EditText phoneInput;

    @ViewId(name = "lib_confirm", type = "id")
    private Button nextButton;
    @ViewId(name = "lib_skip", type = "id")
    private TextView skipButton;

    private String source; // 来源
    private String phone;
    /**
     * Read from extra_bind_phone_type and forwarded to BindAuthFragment; 3 shows the skip button,
     * sends codes with the login token and redirects back navigation.
     */
    private short bindPhoneType;
    /**
     * When true, codes go through sendBindPhoneCode whatever the bind type.
     */
    private boolean verifyPhoneState;
    private boolean phoneFocused;
    /**
     * Tracking type from dfgaAuthCodeType, passed on unchanged to BindAuthFragment.
     */
    private String authCodeType;
    /**
     * Null until a country is known; applyDefaultCountry then sets "86" with id "1".
     */
    private String countryCode;
    private String countryId;
    /**
     * Starts empty, so the first initPhoneViews run has no countries; replaced by the fetched list
     * after a successful load.
     */
    private ArrayList<CountryCode> countryList = new ArrayList<CountryCode>();

    @Override
    public void goBack() {
        // During a login bind, back shows the complete-login tips instead of leaving the screen.
        if (bindPhoneType == 3) {
            Bundle args = new Bundle();
            args.putShort(TipsWarnFragment.EXTRA_TIPS_TYPE, TipsWarnFragment.TYPE_COMPLETE_LOGIN);
            args.putString(TipsWarnFragment.EXTRA_TIPS_CONTENT,
                    getResString("lib_bind_phone_tips_before_login"));
            switchFragment(TipsWarnFragment.class, args);
        } else {
            super.goBack();
        }
    }
    
    @Override
    protected void onInitData() {
        // Created before the country task starts, because that task's onSuccess calls
        // initPhoneViews, which uses the popup.
        countryPopUp = new HiddenPopUp(mContext);
        if (getArguments() != null) {
            authCodeType = getArguments().getString("dfgaAuthCodeType");
            source = getArguments().getString("source");
            countryCode = getArguments().getString("countryCode");
            countryId = getArguments().getString("countryId");
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
            verifyPhoneState = getArguments().getBoolean("is_verify_phone_state", false);
        }
        // Runs in the background; on success its result re-runs initPhoneViews.
        new LoadCountryCodesTask().execute(0);
    }
    
    @Override
    protected void onInitTitle(boolean isRemove) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
    }

    @Override
    protected View onInitView(View view) {
        // The host activity must implement LoginManager.Validator; when check is false the
        // background is made opaque.
        if (!((LoginManager.Validator) getActivity()).check()) {
            setBackgroundNotTransparent();
        }
        view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_bind",
                "layout"), null);
        ViewInjector.injectViews(this, view);
        phoneInput.setHint(getResString("lib_input_phone"));
        nextButton.setText(getResString("lib_next"));
        if (bindPhoneType == 3) {
            skipButton.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DfgaTracker.getInstance().uploadEvent(mContext,
                        "clickSetPhoneButton", ResourceHelper.uidParams(mContext));
                phone = phoneInput.getText().toString().trim();
                boolean action = true;
                // Empty input, or a number that fails isValidPassword for the current countryId,
                // shows a toast and sends nothing; the task also needs checkNetwork to pass.
                if (TextHelper.isEmptyOrNull(phone)) {
                    WelcomeToast.showToast(mContext, getResString("BindPhoneFragment_1"));
                    action = false;
                } else if (!TextHelper.isValidPassword(countryId, phone)) {
                    WelcomeToast.showToast(mContext, getResString("BindPhoneFragment_2"));
                    action = false;
                }
                if (action && NetworkUtil2.getInstance(mContext).checkNetwork()) {
                    new SendPhoneCodeTask(mContext, phone).execute();
                }
            }
        });
        HashMap<String, String> map = ResourceHelper.uidParams(mContext);
        // source is null when no source argument was given.
        map.put("source", source);
        DfgaTracker.getInstance().uploadEvent(mContext, "openSetPhoneView", map);
        // First run, normally with the initial empty list; the country task runs it again after
        // loading.
        initPhoneViews();
        return view;
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        if (phoneFocused) {
            phoneInput.requestFocus();
        }
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        phone = !TextUtils.isEmpty(phoneInput.getText().toString()) ? phoneInput
                .getText().toString() : "";

        phoneFocused = phoneInput.isFocused();
    }

    private void initPhoneViews() {
        // Limits the field to a numeric keypad.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (bindPhoneType == 3) {
            skipButton.setVisibility(View.VISIBLE);
        }

        // Skip finishes the pending login without binding: it reports success, then either handles
        // the login or refreshes the account and closes the activity.
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DfgaTracker.getInstance().uploadEvent(mContext,
                        "clickSetPhoneJumpButton", ResourceHelper.uidParams(mContext));

                LoginManager.getInstance().reportLoginSuccess(mContext, ResourceHelper.userKey);
                if (((LoginManager.Validator) getActivity()).check()) {
                    LoginManager.getInstance().handleLoginAccount(mContext);
                } else {
                    LoginManager.getInstance().refreshAccount(mContext);
                    finishActivity();
                }
            }
        });

        // Shows the country code, wires the popup, then feeds it the list and sets whether the
        // selector is enabled.
        applyDefaultCountry();
        setupCountryPopup();
        refreshCountryList();
    }

    private void refreshCountryList() {
        boolean enabled = false;
        // The selector is enabled only with two or more countries; a list of 1 (or a null list)
        // leaves it disabled because there is nothing to choose.
        if ((countryList != null) && (countryList.size() > 1)) {
            enabled = true;
        }
        countrySelectLayout.setEnabled(enabled);

        // The adapter is bound to the popup once; later calls update its data instead of creating
        // another.
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeAdapter(mContext, countryList);
            countryPopUp.setAdapter(countryAdapter);
        } else {
            countryAdapter.setCountries(countryList);
        }
    }

    private void applyDefaultCountry() {
        // Fills defaults only when no code came from the arguments or a choice; otherwise it just
        // redisplays the current code, which is why the item click calls it.
        if (countryCode == null) {
            countryCode = "86";
            countryId = "1";
        }
        countryText.setText(countryCode);
    }

    private void setupCountryPopup() {
        countryPopUp.setListView(getResId("lib_listview_select_country_code", "layout"));
        countryPopUp.setBackground(getResId("lib_white_with_corner_background", "drawable"));

        countryPopUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (countryList != null) {
                    // Picking a different country clears the number field; picking the same one
                    // keeps what was typed.
                    if (!countryList.get(position).getId().equals(countryId)) {
                        countryCode = countryList.get(position).getCode();
                        countryId = countryList.get(position).getId();
                        phoneInput.setText("");
                    }

                    applyDefaultCountry();
                    countryPopUp.hidePopupWindow();
                }
            }
        });
        countryPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the height means the next opening only gets a fixed height if the list
                // again has four or more items.
                countryPopUp.setPopupWindowHeight(0);
            }
        });

        countrySelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenInputKeyboard();
                // Nothing opens while the list is empty.
                if (countryList != null && countryList.size() > 0) {
                    // The popup is as wide as the wrapper around the selector.
                    countryPopUp.setPopupWindowWidth(countrySelectWrapper.getWidth()
                            + DensityUtil.dip2px(mContext, 0));
                    // Four or more countries cap the popup at four 50 dp rows: at density 2.0 each
                    // row is 100 px, so 400 px in all.
                    if (countryList != null && countryList.size() >= 4) {
                        countryPopUp.setPopupWindowHeight(DensityUtil.dip2px(mContext, 50) * 4);
                    }
                    countryPopUp.showAndHideInMiddle(popupAnchor, -1);
                }
            }
        });
    }

    final class SendPhoneCodeTask extends BaseHttpTask {
        /**
         * Captured at construction, so later edits to the field do not change the number sent.
         */
        private String phoneNumber;

        public SendPhoneCodeTask(Context context, String phoneNumber) {
            super(context, BindPhoneFragment2.this.getResString("BindPhoneFragment_3"));
            this.phoneNumber = phoneNumber;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient apiClient = new ApiClient(BindPhoneFragment2.this.mContext);
            StandardBaseResult<?> r = apiClient.checkUsername(phoneNumber);
            // The number must pass checkUsername with code 0 before any code is sent; otherwise
            // that check's result is returned.
            if (r.getCode() == 0) {
                // Same route order as BindAuthFragment.requestAuthCode: verify-phone first, then
                // the type 3 token route, then the signed-in account SMS route.
                if (verifyPhoneState) {
                    return apiClient.sendBindPhoneCode(mCorePlatform.getAccount(BindPhoneFragment2.this.mContext),
                            countryId, phoneNumber);
                } else {
                    if (bindPhoneType == 3) {
                        LoginManager.LoginTempInfo info = LoginManager.getInstance().loadLoginTempInfo(BindPhoneFragment2.this.mContext);
                        return apiClient.sendCodeWithToken(info.getUserId(), info.getToken(),
                                countryId, phoneNumber, 12);
                    } else {
                        r = apiClient.sendSmsCode(mCorePlatform.getAccount(BindPhoneFragment2.this.mContext), countryId, phoneNumber,
                                12);
                    }
                }
            }
            return r;
        }

        @Override
        protected void onSuccess(StandardBaseResult<?> responseInfo) {
            // Passes country, bind type and verify flag so BindAuthFragment chooses the same
            // request and verify routes.
            Bundle args = new Bundle();
            args.putString("account", phoneNumber);
            args.putString("countryId", countryId);
            args.putShort("extra_bind_phone_type", bindPhoneType);
            args.putBoolean("is_verify_phone_state", verifyPhoneState);
            args.putString("dfgaAuthCodeType", authCodeType);
            args.putInt("auth_code_type", 7);
            switchFragment(BindAuthFragment.class, args);
        }
    }

    private final class LoadCountryCodesTask extends BaseHttpTask {

        public LoadCountryCodesTask() {
            super(BindPhoneFragment2.this.mContext, null, false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient apiClient = new ApiClient(BindPhoneFragment2.this.mContext);
            return apiClient.getNoticeList();
        }

        @Override
        protected void onSuccess(StandardBaseResult responseInfo) {
            // Only a code of 0 replaces the list; a failed load keeps the current one.
            if (responseInfo.getCode() == 0) {
                // The result is cast unchecked to the country list, and the phone views are
                // rebuilt with it.
                countryList = (ArrayList<CountryCode>) responseInfo.getResult();
                initPhoneViews();
            }
        }
    }
}
