/*
 * Sets a new password for an account that has already been verified, then signs the user in or
 * closes, depending on where the flow started. The account, the tracking type and the settings
 * flag come from the arguments written by ForgotVerificationFragment. After checking the 6–16
 * character rule, the confirm button starts ResetPasswordTask. In the background it resets by
 * email or cellphone and then loads the user profile. The profile lookup's code replaces the
 * result code, so BaseHttpTask's outcome follows that lookup, ending in onSuccess or onRetry. The
 * password text and focus are kept in fields across configuration changes.
 */
package com.evdavan.sdk.ui.login;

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
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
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

import java.util.HashMap;

public class ResetPasswordFragment extends BaseFragment {
    private String accountName;
    /**
     * "findpwd" selects the email-recovery tracking events; any other value, including null, uses
     * the settings events.
     */
    String authType;
    @ViewId(name = "lib_account", type = "id")
    private TextView accountText;
    @ViewId(name = "lib_password", type = "id")
    EditText passwordInput;
    @ViewId(name = "lib_confirm", type = "id")
    private Button confirmButton;
    /**
     * Together with savedFocus, this holds the input state between
     * saveDataBeforeConfigurationChanged and restoreDataFromLastConfiguration.
     */
    private String savedPassword;
    private boolean savedFocus;
    @ViewId(name = "lib_password_eye_layout", type = "id")
    private LinearLayout passwordEyeLayout;
    @ViewId(name = "lib_password_eye", type = "id")
    ImageView passwordEye;
    /**
     * When true, success or retry only closes the activity instead of continuing a login.
     */
    private boolean fromSetting;

    @Override protected void onInitData() {
        if (getArguments() != null) {
            accountName = getArguments().getString("account");
            authType = getArguments().getString("dfgaEmailAuthCodeType");
            fromSetting = getArguments().getBoolean("isFromSetting");
        }
    }

    @Override protected void onInitTitle(boolean isTransparent) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("PasswordForgotResetPasswordFragment_1"));
    }

    @Override protected View onInitView(View parent) {
        final View content = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_reset_password", "layout"), null);
        ViewInjector.injectViews(this, content);

        if("findpwd".equals(authType)){
            DfgaTracker.getInstance().uploadEvent(mContext, "openEvdaVanEmailNewPwdView", ResourceHelper.emptyUidParams());
        }else{
            HashMap<String,String> redisParams = ResourceHelper.uidParams(mContext);
            redisParams.put("source", ResourceHelper.settingKey);
            DfgaTracker.getInstance().uploadEvent(mContext, "openSetPwdView", redisParams);
        }

        accountText.setText(getResString("lib_is_setting_account") + TextHelper.maskAccount(accountName) + getResString("lib_is_setting_password"));
        passwordEyeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Changing the input type switches between plain and masked text. The cursor is
                // then moved to the end so editing continues after the last character.
                if (!passwordVisible) {
                    // show the password as plain text
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    passwordEye.setImageDrawable(getResources().getDrawable(getResDrawableId("lib_password_open")));
                } else {
                    // mask the password again
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    passwordEye.setImageDrawable(getResources().getDrawable(getResDrawableId("lib_password_hide")));
                }
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if("findpwd".equals(authType)){
                    DfgaTracker.getInstance().uploadEvent(mContext, "clickEvdaVanEmailNewPwdButton", ResourceHelper.emptyUidParams());
                }else{
                    DfgaTracker.getInstance().uploadEvent(mContext, "clickPwdOkButton", ResourceHelper.uidParams(mContext));
                }
                // The trimmed text is both checked and sent. "  abc12  " trims to 5 characters and
                // fails the 6–16 length rule (0x06–0x10).
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    WelcomeToast.showToast(mContext, getResString("PasswordForgotResetPasswordFragment_2"));
                } else if (password.length() < 0x06 || password.length() > 0x10) {
                    WelcomeToast.showToast(mContext, getResString("PasswordForgotResetPasswordFragment_3"));
                } else {
                    newPassword = password;
                    // When no network is available, the click does nothing further here.
                    if (NetworkUtil2.getInstance(mContext).isNetworkAvailable()) {
                        new ResetPasswordTask().execute();
                    }
                }
            }
        });
        return content;
    }

    @Override protected void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        }
        if (savedFocus) {
            passwordInput.requestFocus();
        }
    }

    @Override protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // An empty field is saved as "", which the restore step skips.
        savedPassword = TextUtils.isEmpty(passwordInput.getText().toString()) ? "" : passwordInput.getText().toString();
        savedFocus = passwordInput.isFocused();
    }

    boolean passwordVisible = false;
    String newPassword;

    /**
     * Runs the reset off the UI thread. It reads accountName and newPassword from the fragment, so
     * newPassword must be set before execute.
     */
    final class ResetPasswordTask extends BaseHttpTask {
        public ResetPasswordTask() {
            super(mContext, getResString("PasswordForgotResetPasswordFragment_5"), true,true);
        }
        @Override protected final Object doInBackground(Object... params) {
            ApiClient client = new ApiClient(mContext);
            StandardBaseResult<Account> result;
            // Email-looking accounts use the email reset, and everything else is treated as a
            // cellphone number.
            if (TextHelper.isEmail(accountName)) {
                result = client.resetPasswordByEmail(accountName, newPassword);
            } else {
                result = client.resetPasswordByCellphone(accountName, newPassword);
            }
            // A failed reset, or one that returns no account, is passed back unchanged. Only a
            // successful reset goes on to the profile lookup.
            if(result.getCode() == 0){
                if(result.getResult() != null){
                    if("findpwd".equals(authType)){
                        DfgaTracker.getInstance().uploadEvent(mContext, "setNewEvdaVanNewPwdSuccess", ResourceHelper.emptyUidParams());
                    }
                    Account account = result.getResult();
                    StandardBaseResult<BindingInfo> realNameResult = client.getUserProfile(account);
                    // Code 0 saves the account as logged in. Code 12004 stores only temporary
                    // login info and contact info, leaving the account unsaved, as the forced
                    // real-name flow expects. Other codes save nothing.
                    if(realNameResult.getCode() == 0){
                        AccountManager.getInstance().saveAccount(mContext,account);
                    }else if(realNameResult.getCode() == 12004){
                        LoginManager.getInstance().saveTempLogin(mContext, account.getUserId(), account.getToken());
                        LoginManager.getInstance().saveContactInfo(mContext, realNameResult.getResult());
                    }
                    // From here on the task's outcome reflects the profile lookup rather than the
                    // reset itself.
                    result.setCode(realNameResult.getCode());
                }
            }
            return result;
        }

        @Override protected final void onSuccess(StandardBaseResult result) {
            // From settings, the user is already signed in, so the activity just closes.
            if (fromSetting) {
                finishActivity();
                return;
            }
            LoginManager.getInstance().reportLoginSuccess(mContext, ResourceHelper.userKey);
            // The hosting activity must implement LoginManager.Validator. Its check decides
            // between a full login handling and an account refresh.
            if(((LoginManager.Validator)getActivity()).check()){
                LoginManager.getInstance().handleLoginAccount(mContext);
            }else{
                LoginManager.getInstance().refreshAccount(mContext);
            }
        }

        @Override protected final void onRetry() {

            // Read before finishing, because getActivity is needed for the Validator cast.
            final boolean needAutoLoginAfterRealName = ((LoginManager.Validator) getActivity()).check();
            if (!fromSetting) {
                // Outside settings this opens the real-name page, passing the Validator result as
                // the auto-login flag. The activity is closed in both cases.
                LoginManager.getInstance().openRealNamePageWithOptions(mContext, true, needAutoLoginAfterRealName, ResourceHelper.loginKey, false , ResourceHelper.userKey, ResourceHelper.evdavanEmailPlatform);
            }
            finishActivity();
        }
    }
}
