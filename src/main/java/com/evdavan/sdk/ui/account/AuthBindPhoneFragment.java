/*
 * Supplies the phone-binding steps for BaseBindPhoneFragment: it requests a bind code and then
 * submits it, both for the current account. It then reports the outcome through the broadcast
 * described below and closes the activity.
 */
package com.evdavan.sdk.ui.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.ui.BaseBindPhoneFragment;

/**
 * Binds a phone to the current account and reports the outcome through a local broadcast on
 * "evdavan.intent.action.BIND_OR_VERIFY_PHONE", using the extra "bind_or_verify_phone".
 */
public class AuthBindPhoneFragment extends BaseBindPhoneFragment {
    private String accountName;

    @Override
    protected final StandardBaseResult<?> requestAuthCode(String areaCode, String phone) {
        ApiClient client = new ApiClient(mContext);
        // An empty phone number returns null without contacting the server; otherwise the code
        // request carries the current account, the area code and the phone.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return client.sendBindPhoneCode(mCorePlatform.getCurrentAccount(mContext), areaCode, phone);
    }

    @Override
    protected final StandardBaseResult<?> submitAuthCode(String areaCode, String phone, String authCode) {
        return new ApiClient(mContext).bindPhone(mCorePlatform.getCurrentAccount(mContext), phone, authCode);
    }

    @Override
    protected final void onSubmitSuccess(String phone) {
        // result 2: the phone was bound
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 2);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finishActivity();
    }

    @Override
    protected final String getDefaultPhone() {
        // Supplies no default phone number.
        return null;
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the result 3 broadcast is sent and the activity
        // is finished.
        super.onBackPressed();
        // result 3: the user left without binding
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 3);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        finishActivity();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            // Stores the "account" argument, or an empty string when that key is absent; with no
            // arguments at all it stays null.
            accountName = getArguments().getString("account", "");
        }
    }

    @Override
    protected void onInitTitle(boolean showBottom) {
        super.onInitTitle(true);
        // The title comes from a string resource, and the bottom bar is always requested.
        mTitleLayout.setTitle(getResString("AuthBindPhoneFragment_1"));
    }
}
