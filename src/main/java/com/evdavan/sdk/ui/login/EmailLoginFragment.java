/*
 * Shows an email-and-password login form in a large dialog fragment, prefilling the email from an
 * optional "account" argument. The account value read in onInitData is also what onInitView uses
 * to fill the email box and move focus to the password. Tapping login checks the trimmed input,
 * then runs EmailLoginTask, which calls LoginManager.login off the UI thread and passes success,
 * failure and retry on to LoginManager. Before a configuration change the typed text and focus go
 * into the account, password and restoreFocus fields, and they are written back to the views
 * afterwards.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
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
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

public class EmailLoginFragment extends BaseFragment {

    // view
    @ViewId(name = "lib_email", type = "id")
    EditText emailField;
    @ViewId(name = "lib_password", type = "id")
    EditText passwordField;
    @ViewId(name = "lib_password_hide_layout", type = "id")
    private LinearLayout passwordHideLayout;
    @ViewId(name = "lib_password_eye", type = "id")
    ImageView passwordEyeIcon;
    @ViewId(name = "lib_login_button", type = "id")
    private Button loginButton;
    @ViewId(name = "lib_forget_password", type = "id")
    private TextView forgetPasswordView;

    // data
    private boolean restoreFocusAccount;
    /**
     * Set only in saveDataBeforeConfigurationChanged, and read back in
     * restoreDataFromLastConfiguration.
     */
    private boolean restoreFocusPassword;
    /**
     * Starts as the "account" argument; a saved configuration replaces it with the email box text,
     * or "" when that box is empty.
     */
    private String account;
    private String password;
    /**
     * Starts false, so the first tap on the eye layout switches the field to visible text.
     */
    boolean passwordVisible = false;

    /**************************** life cycle ****************************/
    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(BIG_FRAGMENT_DIALOG);

        // With no arguments bundle, account stays null, so the email box is not prefilled.
        if (getArguments() != null) {
            account = getArguments().getString("account");
        }

    }

    @Override
    protected void onInitTitle(boolean isLaunchedByActivity) {
        // Always passes true, whatever value the caller gives for isLaunchedByActivity.
        super.onInitTitle(true);
        showSolideLine();
        mTitleLayout.setTitle(getResString("lib_evdavan_email_account"));
    }

    /**
     * 初始化视图
     */
    @Override
    protected View onInitView(View v) {
        setBackgroundTransparent();
        View view = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_evdavan_email_login", "layout"), null);
        // Fills the @ViewId fields from the inflated layout; every listener set below needs these
        // fields, which are null before this call.
        ViewInjector.injectViews(this, view);

        DfgaTracker.getInstance().uploadEvent(mContext, "openEvdaVanEmailLoginView", ResourceHelper.uidParams());

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DfgaTracker.getInstance().uploadEvent(mContext, "clickEvdaVanEmailViewLoginButton", ResourceHelper.uidParams());

                // Trimming makes whitespace-only input count as empty: "  " becomes "" and shows
                // the not-null toast. These locals hide the fields of the same name.
                String account = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    WelcomeToast.showToast(mContext, getResString("lib_account_or_password_not_null"));
                } else if (NetworkUtil2.getInstance(mContext).isConnected()) {
                    new EmailLoginTask(mContext, account, password).execute();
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
                    // Moves the cursor back to the end after the input type changes, for example
                    // to index 6 for a six-character password.
                    passwordField.setSelection(passwordField.getText().length());
                }
            });

            forgetPasswordView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cast requires the hosting activity to implement LoginManager.Validator;
                    // otherwise it throws ClassCastException.
                    ActivityRegister.start(mContext, ((LoginManager.Validator) getActivity()).check());

                    DfgaTracker.getInstance().uploadEvent(mContext, "clickEvdaVanFindPwdButton", ResourceHelper.uidParams());
                }
            });

            // With a known account, only the password is left to type, so focus goes straight to
            // it.
            if(!TextHelper.isEmptyOrNull(account)){
                emailField.setText(account);
                passwordField.requestFocus();
            }

            return view;
    }

    @Override
    protected void onInitViewData() {
        emailField.setHint(getResString("lib_evdavan_email_tips"));
        passwordField.setHint(getResString("lib_password"));
        forgetPasswordView.setText(getResString("lib_forget_password"));
        loginButton.setText(getResString("lib_login"));
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        if (!TextUtils.isEmpty(account)) {
            emailField.setText(account);
        }
        if (restoreFocusAccount) {
            emailField.requestFocus();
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
        // An empty box is saved as "", and the restore step skips empty values, so nothing is
        // written back for it.
        account = (!TextUtils.isEmpty(emailField.getText())) ? emailField.getText().toString() : "";
        restoreFocusAccount = emailField.isFocused();
        password = (!TextUtils.isEmpty(passwordField.getText())) ? passwordField.getText().toString() : "";
        restoreFocusPassword = passwordField.isFocused();
    }

    /**************************** task & callback ****************************/
    /**
     * 邮箱登录账号密码
     */
    final class EmailLoginTask extends BaseHttpTask {
        private String account;
        private String password;

        public EmailLoginTask(Context context, String account, String password) {
            super(context, EmailLoginFragment.this.getResString("lib_verifying_account_and_password"), true, true);
            this.account = account;
            this.password = password;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return LoginManager.getInstance().login(EmailLoginFragment.this.mContext, account, password);
        }

        @Override
        protected final void onSuccess(StandardBaseResult result) {

            // Records the success with the email platform and user key as the type and login way,
            // before the account is handed to LoginManager.
            HashMap<String, String> map = ResourceHelper.loginParams(EmailLoginFragment.this.mContext);
            map.put("type", String.valueOf(ResourceHelper.evdavanEmailPlatform));
            map.put(ResourceHelper.loginWayKey, String.valueOf(ResourceHelper.userKey));
            DfgaTracker.getInstance().uploadEvent(EmailLoginFragment.this.mContext, "loginSuccessSDK", map);

            // When the Validator check is true the result goes to handleLoginAccount; otherwise
            // the account is refreshed.
            if (((LoginManager.Validator) getActivity()).check()) {
                LoginManager.getInstance().handleLoginAccount(EmailLoginFragment.this.mContext);
            } else {
                LoginManager.getInstance().refreshAccount(EmailLoginFragment.this.mContext);
            }
        }

        @Override
        protected final void onFailure(StandardBaseResult<?> result) {
            // Failures are always reported under the email platform, the same value the success
            // event uses.
            LoginManager.getInstance().reportLoginFail(EmailLoginFragment.this.mContext, ResourceHelper.evdavanEmailPlatform, ResourceHelper.userKey, result);
        }

        @Override
        protected final void onRetry() {
            // Runs the base retry behaviour first, then opens the real-name page, passing the
            // current Validator result as checkAmtShow.
            super.onRetry();
            boolean checkAmtShow = ((LoginManager.Validator) getActivity()).check();
            LoginManager.getInstance().openRealNamePageWithOptions(
                    EmailLoginFragment.this.mContext, true, checkAmtShow, ResourceHelper.loginKey, false, ResourceHelper.userKey, ResourceHelper.evdavanEmailPlatform);
        }
    }
}
