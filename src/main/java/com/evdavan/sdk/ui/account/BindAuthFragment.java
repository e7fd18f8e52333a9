/*
 * Runs the second step of binding an email or phone to an account: it requests a verification code
 * for the entered address, checks the code the user types, and applies the change. requestAuthCode
 * and verifyAuthCode choose their ApiClient call from the same inputs, so a code requested through
 * one route is verified through the matching one. Those inputs are whether the account is an
 * email, the verifyPhoneState flag and bindPhoneType, all read from the fragment arguments in
 * onInitData. onVerifySuccess either completes a pending login (bind type 3) or updates the stored
 * account and then finishes, broadcasts or moves on to CancelBindFragment.
 */
package com.evdavan.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.TextHelper;

public class BindAuthFragment extends com.evdavan.sdk.ui.AuthCodeFragment {

    /**
     * Set from the is_verify_phone_state argument; when true, phone codes go through
     * sendBindPhoneCode and a successful bind broadcasts value 2 and closes the screen.
     */
    private boolean verifyPhoneState;
    private String comeFrom;
    /**
     * Read from extra_bind_phone_type; 3 sends phone codes with the saved login token and
     * completes a login on success, and 2 finishes after a successful bind.
     */
    private short bindPhoneType = 0;

    @Override
    protected void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            // Fills the inherited mCountryId from the countryId argument chosen on the previous
            // screen.
            mCountryId = getArguments().getString("countryId");
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
            comeFrom = getArguments().getString("comeFrom");
            verifyPhoneState = getArguments().getBoolean("is_verify_phone_state", false);
        }
    }

    @Override
    protected void onInitTitle(boolean isAdd) {
        super.onInitTitle(true);
        if (TextHelper.isEmail(mAccount)) {
            mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
        } else {
            mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
        }
    }

    @Override
    protected StandardBaseResult<?> requestAuthCode(String countryId, String account) {
        ApiClient apiClient = new ApiClient(mContext);
        if (TextUtils.isEmpty(account)) {
            // An empty account sends no request and returns null.
            return null;
        }
        if (TextHelper.isEmail(account)) {
            return apiClient.sendEmailCode(mCorePlatform.getAccount(mContext), account);
        }

        // Checked before bindPhoneType, so the verify-phone route wins even when the bind type is
        // 3.
        if (verifyPhoneState) {
            authCodeTypeName = "8";
            return apiClient.sendBindPhoneCode(mCorePlatform.getAccount(mContext), countryId, account);
        }

        if (bindPhoneType == 3) {
            // Bind type 3 has no signed-in account yet, so the user id and token saved during
            // login identify the user; authCodeTypeName is set for getAuthCodeType.
            LoginManager.LoginTempInfo info = LoginManager.getInstance().loadLoginTempInfo(mContext);
            authCodeTypeName = "12-1";
            return apiClient.sendCodeWithToken(info.getUserId(), info.getToken(), countryId, account, 13);
        } else {
            return apiClient.sendSmsCode(mCorePlatform.getAccount(mContext), countryId, account,
                    13);
        }
    }

    @Override
    protected StandardBaseResult<?> verifyAuthCode(String countryId, String account, String code) {
        ApiClient apiClient = new ApiClient(mContext);
        if (TextHelper.isEmail(account)) {
            return apiClient.changeEmail(mCorePlatform.getAccount(mContext), account, code);
        } else {
            // Mirrors requestAuthCode: type 3 verifies with the saved login token, every other
            // type with the signed-in account.
            if (bindPhoneType == 3) {
                 LoginManager.LoginTempInfo info = LoginManager.getInstance().loadLoginTempInfo(mContext);
                 return apiClient.changePhoneWithoutAccount(info.getUserId(), info.getToken(), countryId,
                 account, code);
            } else {
                 return apiClient.changeCellphone(mCorePlatform.getAccount(mContext), countryId, account, code);
            }
        }
    }

    @Override
    protected void onVerifySuccess(String account) {
        // For type 3 the new phone completes a login; saved platforms 1, 2 and 3 finish it here, 0
        // verifies the token, and any other value does nothing.
        if (bindPhoneType == 3) {
            int savedLoginPlatForm = LoginManager.getInstance().getSavedPlatform(mContext);
            if (savedLoginPlatForm == 1 || savedLoginPlatForm == 2
                    || savedLoginPlatForm == 3) {
                LoginManager.getInstance().reportLoginSuccess(mContext, ResourceHelper.userKey);
                // The host activity must implement LoginManager.Validator or this cast throws
                // ClassCastException.
                if (((LoginManager.Validator) getActivity()).check()) {
                    LoginManager.getInstance().handleLoginAccount(mContext);
                } else {
                    LoginManager.getInstance().refreshAccount(mContext);
                    finishActivity();
                }
            } else if (savedLoginPlatForm == 0) {
                // The temp info is read before it is cleared because verifyToken needs its user id
                // and token; the activity closes when the callback completes.
                LoginManager.LoginTempInfo info = LoginManager.getInstance().loadLoginTempInfo(mContext);
                LoginManager.getInstance().clearLoginTempInfo(mContext);
                LoginManager.getInstance().verifyToken(mContext, info.getUserId(), info.getToken(),
                        new LoginManager.Callback() {

                            @Override
                            public void onComplete() {
                                finishActivity();
                            }
                        }, ((LoginManager.Validator) getActivity()).check());
            }
        } else {
            Account currentAccount = mCorePlatform.getAccount(mContext);
            // With no current account nothing is updated and the screen stays open.
            if (currentAccount != null) {
                if (TextHelper.isEmail(account)) {
                    currentAccount.setEmail(account);
                    mCorePlatform.setAccount(currentAccount);
                    AccountDBManager.getInstance(mContext).updateEmail(currentAccount);
                } else {
                    currentAccount.setPhone(account);
                    mCorePlatform.setAccount(currentAccount);
                    AccountDBManager.getInstance(mContext).updatePhone(currentAccount);
                }

                String score = currentAccount.getSecureScore();
                // getSecureScore must hold a numeric string; binding adds 20, so "60" becomes "80"
                // before the account is saved and listeners are notified.
                currentAccount.setSecureScore((Integer.valueOf(score) + 20) + "");
                AccountManager.getInstance().saveAccount(mContext, currentAccount);
                AccountManager.getInstance().notifyAccountChanged(currentAccount);

                // Only phone binds announce value 1 on the local broadcast.
                if (!TextHelper.isEmail(account)) {
                    Intent intent = new Intent("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                    intent.putExtra("bind_or_verify_phone", 1);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

                // Type 2 always closes the screen; any other type closes only when verifying, and
                // otherwise moves to CancelBindFragment with the bound account and
                // bindEmailOrPhoneState set.
                if (bindPhoneType == 2) {
                    if (verifyPhoneState) {
                        Intent intent = new Intent("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                        intent.putExtra("bind_or_verify_phone", 2);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    finishActivity();
                } else {
                    Bundle args = new Bundle();
                    args.putString("account", account);
                    if (verifyPhoneState) {
                        Intent intent = new Intent("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                        intent.putExtra("bind_or_verify_phone", 2);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        finishActivity();
                        return;
                    }
                    args.putBoolean("bindEmailOrPhoneState", true);
                    switchFragment(CancelBindFragment.class, args);
                }
            }
        }
    }

    @Override
    protected String getAuthCodeType() {
        return String.valueOf(authCodeTypeName);
    }
}
