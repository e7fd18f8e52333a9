/*
 * Runs the verification-code step of password recovery, and after a code is accepted it hands off
 * to ResetPasswordFragment. AuthCodeFragment drives the flow through the overridden hooks:
 * requestAuthCode sends a code, verifyAuthCode checks it, and onVerifySuccess moves on. The
 * fromSetting flag comes from the fragment arguments in onInitData and is passed on, together with
 * the account and emailAuthCodeType, under the keys ResetPasswordFragment reads.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.AuthCodeFragment;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.util.TextHelper;

public class ForgotVerificationFragment extends AuthCodeFragment {
    private Boolean fromSetting;

    /**
     * An empty account returns null without building a request. An account containing "@" gets an
     * email code, and any other account gets a cellphone code with the literal type 10 passed
     * along.
     */
    @Override protected final StandardBaseResult<?> requestAuthCode(String evdavan_account, String account) {
        ApiClient client = new ApiClient(mContext);
        if (TextUtils.isEmpty(account)) {
            return null;
        } else if (account.contains("@")) {
            return client.sendEmailCodeNoAccount(account);
        } else {
            return client.sendCellphoneCodeWithArea(evdavan_account, account, 10);
        }
    }

    @Override protected final StandardBaseResult verifyAuthCode(String evdavan_account, String account, String auth_code) {
        ApiClient client = new ApiClient(mContext);
        // The channel here is chosen by TextHelper.isEmail, while requestAuthCode chooses it by
        // the presence of "@".
        if (TextHelper.isEmail(account)) {
            return client.verifyEmailCodeNoAccount(account, auth_code);
        } else {
            return client.verifyCellphoneCode(account, auth_code);
        }
    }

    @Override protected final void onVerifySuccess(String account) {
            // The current fragment is removed first, so that going back from the reset screen does
            // not land on this one again.
            if(mActivity instanceof BaseActivity){
            ((BaseActivity)mActivity).removeCurrentFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putBoolean("isFromSetting", fromSetting);
            bundle.putString("dfgaEmailAuthCodeType",emailAuthCodeType);
            switchFragment(ResetPasswordFragment.class, bundle);
    }

    @Override protected final String getAuthCodeType() {
        return "10";
    }

    @Override public void goBack(Bundle data) {
        finishActivity();
    }

    @Override protected void onInitData() {
        super.onInitData();
        Bundle args = getArguments();
        // Missing keys default to false.
        fromSetting = args.getBoolean("isFromSetting", false);
    }

    @Override protected void onInitTitle(boolean isTransparent) {
        // The caller's isTransparent value is ignored and true is always passed up.
        super.onInitTitle(true);
        showSolideLine();
        // Only authCodeTypeId values 1, 2 and 3 set a title; any other value only logs and leaves
        // the title unset.
        switch (authCodeTypeId) {
		case 1:
			mTitleLayout.setTitle(getResString("PasswordForgotVerificationFragment_1"));
			break;
		case 2:
				mTitleLayout.setTitle(getResString("PasswordForgotVerificationFragment_2"));
			break;
		case 3:
				mTitleLayout.setTitle(getResString("PasswordForgotVerificationFragment_3"));
			break;
		default:
			Log.e("ForgotVerification","onInitTitle: mAuthCodeType not right is "+authCodeTypeId);
			break;
		}
    }
}
