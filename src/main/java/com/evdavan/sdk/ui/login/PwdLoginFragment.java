/*
 * Lets a user whose account arrives in the arguments log in with a password, or switch to SMS code
 * login. The account is shown only in masked form; the login click sends the stored field value
 * with the trimmed password to PwdLoginTask. That task chooses the phone or email platform once,
 * for failure reporting and retry. The SMS button runs SmsCodeTask; when the send succeeds it
 * opens SmsVerifyFragment through ActivityAuthCode with countryId and account. Configuration
 * changes keep the typed password and its focus.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

public class PwdLoginFragment extends BaseFragment {

    // view
    @ViewId(name = "lib_account_tips", type = "id")
    private TextView accountTipsView;
    @ViewId(name = "lib_account", type = "id")
    private TextView accountView;
    @ViewId(name = "lib_password", type = "id")
    EditText passwordField;
    @ViewId(name = "lib_password_hide_layout", type = "id")
    private LinearLayout passwordHideLayout;
    @ViewId(name = "lib_password_eye", type = "id")
    ImageView passwordEyeIcon;
    @ViewId(name = "lib_login_button", type = "id")
    private Button loginButton;
    @ViewId(name = "lib_sms_login_button", type = "id")
    private Button smsLoginButton;

    // data
    String account;
    private boolean restoreFocusPassword;
    private String password;
    /**
     * Read from the arguments and used only to pass along to the SMS verification screen.
     */
    private String countryId;
    boolean passwordVisible = false;


    /**************************** life cycle ****************************/
    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(BIG_FRAGMENT_DIALOG);

        if (getArguments() != null) {
            account = getArguments().getString("account");
            countryId = getArguments().getString("countryId");
        }
    }

    @Override
    protected void onInitTitle(boolean isLaunchedByActivity) {
        super.onInitTitle(true);
        showSolideLine();
        mTitleLayout.setTitle(getResString("lib_LocalLoginFragment_user_login"));
    }

    /**
     * 初始化视图
     */
    @Override
    protected View onInitView(View v) {
        setBackgroundTransparent();
        View view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_local_login", "layout"), null);
        ViewInjector.injectViews(this, view);

        DfgaTracker.getInstance().uploadEvent(mContext, "openPwdLoginView", ResourceHelper.uidParams());

        //initview
        if (!TextUtils.isEmpty(account)) {
            // Only the masked form is displayed, so the click handler reads the raw account from
            // the field instead of from this view.
            accountView.setText(TextHelper.maskAccount(account));
        }

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DfgaTracker.getInstance().uploadEvent(mContext, "clickPwdLoginButton", ResourceHelper.uidParams());

                String account = PwdLoginFragment.this.account;
                String password = passwordField.getText().toString().trim();
                String msg = "";
                // the all-zero account shows the build information instead of logging in
                if ("00000000000".equals(account)) {
                    msg = "\u793a\u4f8bsdk\u7248\u672c\u53f7\uff1a4.1.2   GitVersion:735865802136463b024660202f711082851ac23c   BuildTime:2019-03-04 15:58";
                    WelcomeToast.showToast(mContext, msg);
                    return;
                }
                // account is empty or null when no "account" argument was given, so the click
                // stops here with the not-null toast.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    msg = getResString("lib_account_or_password_not_null");
                    WelcomeToast.showToast(mContext, msg);
                    return;
                }
                // When there is no connection, no task starts and no message is shown.
                if (NetworkUtil2.getInstance(mContext).isConnected()) {
                    new PwdLoginTask(mContext, account, password).execute();
                }
            }
        });

        passwordHideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!passwordVisible) {//显示密码
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    passwordEyeIcon.setImageDrawable(getResources().getDrawable(getResDrawableId("lib_password_open")));
                } else {//隐藏密码
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    passwordEyeIcon.setImageDrawable(getResources().getDrawable(getResDrawableId("lib_password_hide")));
                }
                // Puts the cursor back at the end after switching the input type, for example at
                // index 8 for eight characters.
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        smsLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DfgaTracker.getInstance().uploadEvent(mContext, "clickSmsCodeButton", ResourceHelper.uidParams());

                if (NetworkUtil2.getInstance(mContext).isConnected()) {
                    // SmsCodeTask.doInBackground does not read the 0 passed here.
                    new SmsCodeTask(account).execute(0);
                }
            }
        });
        return view;
    }

    @Override
    protected void onInitViewData() {
        passwordField.setHint(getResString("lib_password"));
        accountTipsView.setText(getResString("lib_LocalLoginFragment_account"));
        loginButton.setText(getResString("lib_login"));
        smsLoginButton.setText(getResString("lib_sms_login"));
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        if (!TextUtils.isEmpty(account)) {
            accountView.setText(TextHelper.maskAccount(account));
        }
        if (!TextUtils.isEmpty(password)) {
            passwordField.setText(password);
        }
        if (restoreFocusPassword) {
            passwordField.requestFocus();
        }
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        // The account cannot change on this screen; this step only turns a null account into "".
        account = (!TextUtils.isEmpty(account)) ? account : "";
        password = (!TextUtils.isEmpty(passwordField.getText())) ? passwordField.getText().toString() : "";
        restoreFocusPassword = passwordField.isFocused();
    }

    /**************************** task & callback ****************************/
    /**
     * 用户名或手机号码登录帐号密码
     */
    final class PwdLoginTask extends BaseHttpTask {
        private String account;
        private String password;
        private String platform;

        public PwdLoginTask(Context context, String account, String password) {
            super(context, PwdLoginFragment.this.getResString("lib_verifying_account_and_password"), true, true);
            this.account = account;
            this.password = password;
            // The platform is fixed when the task is built: a phone-number account reports as
            // phonePlatform, and anything else reports as the email platform.
            if (TextHelper.isPhoneNumber(this.account)) {
                this.platform = ResourceHelper.phonePlatform;
            } else {
                this.platform = ResourceHelper.evdavanEmailPlatform;
            }
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return LoginManager.getInstance().login(PwdLoginFragment.this.mContext, account, password);
        }

        @Override
        protected final void onSuccess(StandardBaseResult result) {
            // The Validator check picks between handleLoginAccount and refreshAccount. No success
            // event is uploaded on this path.
            if (((LoginManager.Validator) getActivity()).check()) {
                LoginManager.getInstance().handleLoginAccount(PwdLoginFragment.this.mContext);
            } else {
                LoginManager.getInstance().refreshAccount(PwdLoginFragment.this.mContext);
            }
        }

        @Override
        protected final void onFailure(StandardBaseResult<?> result) {
            LoginManager.getInstance().reportLoginFail(PwdLoginFragment.this.mContext, platform, ResourceHelper.userKey, result);
        }

        @Override
        protected final void onRetry() {
            // Runs the base retry first, then opens the real-name page using the platform chosen
            // in the constructor.
            super.onRetry();
            boolean checkAmtShow = ((LoginManager.Validator) getActivity()).check();
            LoginManager.getInstance().openRealNamePageWithOptions(
                    PwdLoginFragment.this.mContext, true, checkAmtShow, ResourceHelper.loginKey, false, ResourceHelper.userKey, platform);
        }
    }

    final class SmsCodeTask extends BaseHttpTask {
        private String account;

        public SmsCodeTask(String account) {
            // Built with this fragment's context and a sending message, so the caller only needs
            // to supply the account.
            super(PwdLoginFragment.this.mContext, PwdLoginFragment.this.getResString("lib_sending"));
            this.account = account;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return new ApiClient(PwdLoginFragment.this.mContext).sendCellphoneCode(account, 18);
        }

        @Override
        protected final void onSuccess(StandardBaseResult result) {
            // Passes countryId, the fragment's account and the auth-code type to the verification
            // screen, along with the current Validator check result.
            Bundle data = new Bundle();
            data.putString("countryId", countryId);
            data.putString("account", PwdLoginFragment.this.account);
            data.putInt("dfgaAuthCodeType", 16);
            ActivityAuthCode.start(PwdLoginFragment.this.mContext, SmsVerifyFragment.class, data, ((LoginManager.Validator) getActivity()).check());
        }
    }
}
