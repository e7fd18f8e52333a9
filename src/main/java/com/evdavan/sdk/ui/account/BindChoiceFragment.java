/*
 * Verifies a code sent to the account's current email or phone before letting the user replace it.
 * requestAuthCode sends an email or SMS code tied to the signed-in account and verifyAuthCode
 * checks the entered code. onVerifySuccess then opens BindEmailFragment for an email or
 * BindPhoneFragment2 for a phone, forwarding the bind type read in onInitData.
 */
package com.evdavan.sdk.ui.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.TextHelper;

public class BindChoiceFragment extends com.evdavan.sdk.ui.AuthCodeFragment {
    
    /**
     * Only forwarded to BindPhoneFragment2; it does not change the requests made on this screen.
     */
    private short bindPhoneType;

    @Override
    protected void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
        }
    }
    
    @Override
    protected void onInitTitle(boolean isAdd) {
        super.onInitTitle(true);
        if (TextHelper.isEmail(mAccount)) {
            mTitleLayout.setTitle(getResString("CancelBindAuthFragment_1"));
        } else {
            mTitleLayout.setTitle(getResString("CancelBindAuthFragment_2"));
        }
    }

    @Override
    protected StandardBaseResult<?> requestAuthCode(String countryId, String account) {
        ApiClient apiClient = new ApiClient(mContext);
        if (TextUtils.isEmpty(account)) {
            // An empty account sends nothing and returns null.
            return null;
        }
        if (TextHelper.isEmail(account)) {
            return apiClient.sendEmailCode(mCorePlatform.getAccount(mContext),
                    account);
        } else {
            return apiClient.sendSmsCode(mCorePlatform.getAccount(mContext),
                    countryId, account, 13);
        }
    }

    @Override
    protected StandardBaseResult<?> verifyAuthCode(String countryId, String account, String code) {
        ApiClient apiClient = new ApiClient(mContext);
        if (TextHelper.isEmail(account)) {
            return apiClient.verifyEmailCode(mCorePlatform.getAccount(mContext), account, code);
        } else {
            // Unlike the SMS request, the phone check passes no country id.
            return apiClient.verifyCellphone(mCorePlatform.getAccount(mContext), account, code);
        }
    }

    @Override
    protected void onVerifySuccess(String account) {
        if (TextHelper.isEmail(account)) {
            switchFragment(BindEmailFragment.class, null);
        } else {
            Bundle args = new Bundle();
            // The next screen gets the bind type, the change-phone source key and the tracking
            // type "13-2"; no countryCode is passed, so it starts from its default country.
            args.putShort("extra_bind_phone_type", bindPhoneType);
            args.putString("source", ResourceHelper.changePhoneKey);
            args.putString("dfgaAuthCodeType", "13-2");
            switchFragment(BindPhoneFragment2.class, args);
        }
    }
    
    @Override
    protected String getAuthCodeType() {
        return authCodeTypeName;
    }
}
