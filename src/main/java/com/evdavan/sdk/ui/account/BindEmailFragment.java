/*
 * Collects a new email address and checks it locally. A background task then confirms the address
 * with checkUsername, sends a code to it and moves to BindAuthFragment, where that code is
 * entered. The typed text and the field's focus are kept in fields across configuration changes
 * through the save and restore hooks. Opening the view and every Next click each send a tracking
 * event.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class BindEmailFragment extends BaseFragment {

    @ViewId(name = "lib_select_country_layout", type = "id")
    private LinearLayout countryLayout;

    @ViewId(name = "lib_bind_account", type = "id")
    private EditText accountInput;

    @ViewId(name = "lib_confirm", type = "id")
    private Button nextButton;

    /**
     * Holds the trimmed input on click, or the raw input saved before a configuration change,
     * which restore puts back into the field.
     */
    private String email;
    private boolean emailFocused;

    @Override
    protected void onInitTitle(boolean isAdd) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
    }

    @Override
    protected View onInitView(View view) {
        view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_bind",
                "layout"), null);
        ViewInjector.injectViews(this, view);
        // The shared bind layout includes a country picker, which an email does not need.
        countryLayout.setVisibility(View.GONE);
        accountInput.setHint(getResString("lib_input_email"));
        nextButton.setText(getResString("lib_next"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                email = accountInput.getText().toString().trim();
                boolean action = true;
                // Empty input and malformed addresses each show their own toast and stop the
                // request; the click event below is still tracked.
                if (TextHelper.isEmptyOrNull(email)) {
                    WelcomeToast.showToast(mContext, getResString("BindEmailFragment_1"));
                    action = false;
                } else if (!TextHelper.isEmail(email)) {
                    WelcomeToast.showToast(mContext, getResString("BindEmailFragment_2"));
                    action = false;
                }
                // The task also needs checkNetwork to pass.
                if (action && NetworkUtil2.getInstance(mContext).checkNetwork()) {
                    new SendEmailCodeTask(mContext, email).execute();
                }
                DfgaTracker.getInstance().uploadEvent(mContext,
                        "clickSetEmailNextButton", ResourceHelper.uidParams(mContext));
            }
        });
        DfgaTracker.getInstance().uploadEvent(mContext, "openSetEmailView", ResourceHelper.uidParams(mContext));
        return view;
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        if (!TextUtils.isEmpty(email)) {
            accountInput.setText(email);
        }
        if (emailFocused) {
            accountInput.requestFocus();
        }
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // Empty text is stored as "" so the restore step skips it.
        email = !TextUtils.isEmpty(accountInput.getText().toString()) ? accountInput
                .getText().toString() : "";
        emailFocused = accountInput.isFocused();

    }

    final class SendEmailCodeTask extends BaseHttpTask {
        /**
         * Captured at construction, so later edits to the field do not change the address that is
         * checked and sent.
         */
        private String email;

        public SendEmailCodeTask(Context context, String email) {
            super(context, BindEmailFragment.this.getResString("BindEmailFragment_3"));
            this.email = email;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient apiClient = new ApiClient(BindEmailFragment.this.mContext);
            StandardBaseResult<?> r = apiClient.checkUsername(email);
            // The code is sent only when checkUsername returns code 0; otherwise that check's
            // result becomes the task result.
            if (r.getCode() == 0) {
                return apiClient.sendEmailCode(mCorePlatform.getAccount(BindEmailFragment.this.mContext), email);
            }
            return r;
        }

        @Override
        protected void onSuccess(StandardBaseResult<?> responseInfo) {
            Bundle args = new Bundle();
            // Passes the address as account, with tracking type "set" and auth_code_type 7, to the
            // code-entry screen.
            args.putString("account", email);
            args.putString("dfgaEmailAuthCodeType", "set");
            args.putInt("auth_code_type", 7);
            switchFragment(BindAuthFragment.class, args);
        }
    }
}
