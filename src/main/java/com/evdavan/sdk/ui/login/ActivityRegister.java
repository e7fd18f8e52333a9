/*
 * Always hosts SendEmailOrPhoneFragment. Its arguments are built by copying intent extras into the
 * fragment bundle, each with its own default. isNormalLogin also comes from the intent and is what
 * check() reports.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.BaseActivity;

public class ActivityRegister extends BaseActivity implements LoginManager.Validator {

    private boolean verifyPhoneState;

    private int fragmentType;

    private boolean isNormalLogin = true;

    @Override
    public final boolean check() {
        return isNormalLogin;
    }

    @Override
    protected void onInitData(Intent intent) {
        // Defaults for missing extras are fragment type 0 and false for every flag except the
        // real-name one. That flag defaults to true, so a caller that omits it passes true on to
        // the fragment.
        fragmentType = intent.getIntExtra("extra_fragment_type", 0);
        verifyPhoneState = intent.getBooleanExtra("is_verify_phone_state", false);
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
        boolean isBindPhoneWhenLogin = intent.getBooleanExtra(
                "extra_type_info_bind_phone_when_login", false);
        boolean isBindPhoneCancelable = intent.getBooleanExtra(
                "EXTRA_BIND_PHONE_IS_CANCELABLE", false);
        boolean isLoginedWhenBindPhoneBeCanceled = intent.getBooleanExtra(
                "EXTRA_BIND_PHONE_IS_LOGINED_WHEN_BE_CANCELED", false);
        boolean isLoginedWhenRealNameAuthcated = intent.getBooleanExtra(
                "EXTRA_IS_LOGINED_WHEN_REAL_NAME_AUTHCATED", true);
        Log.e("TAG", "ActivityLogin mIsNormalLogin: " + isNormalLogin);
        mFragmentBundle.putInt("extra_fragment_type", fragmentType);
        mFragmentBundle.putBoolean("is_verify_phone_state", verifyPhoneState);
        mFragmentBundle.putBoolean("extra_type_info_bind_phone_when_login",
                isBindPhoneWhenLogin);
        mFragmentBundle.putBoolean("EXTRA_BIND_PHONE_IS_CANCELABLE",
                isBindPhoneCancelable);
        mFragmentBundle.putBoolean("EXTRA_BIND_PHONE_IS_LOGINED_WHEN_BE_CANCELED",
                isLoginedWhenBindPhoneBeCanceled);
        mFragmentBundle.putBoolean("EXTRA_IS_LOGINED_WHEN_REAL_NAME_AUTHCATED",
                isLoginedWhenRealNameAuthcated);
    }

    @Override
    protected void onInitViews() {
        switchFragment(SendEmailOrPhoneFragment.class, mFragmentBundle);
    }

    /**
     * Starts with fragment type 1 and the given login mode. The bind-phone and real-name flags are
     * not set here, so onInitData falls back to their defaults.
     */
    public static void start(Context context, boolean isNormalLogin) {
        Intent i = new Intent(context, ActivityRegister.class);
        i.putExtra("extra_fragment_type", 1);
        i.putExtra("forget_password_type", 1);
        i.putExtra("is_normal_login", isNormalLogin);
        context.startActivity(i);
    }
}
