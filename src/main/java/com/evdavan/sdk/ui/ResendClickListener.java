/*
 * Handles a tap on the resend button. It clears the entered code and reports a resend event. When
 * the network is available, it starts SendVoiceTask and disables the button behind a restarted
 * countdown.
 */
package com.evdavan.sdk.ui;

import android.graphics.Color;
import android.view.View;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;

import java.util.HashMap;

/**
 * click to resend auth code
 */
final class ResendClickListener implements View.OnClickListener {
    final AuthCodeFragment fragment;

    ResendClickListener(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.verifyCodeView.clear();
        HashMap<String, String> params = ResourceHelper.uidParams(fragment.mContext);
        params.put("cellphone", fragment.mAccount);
        // Email accounts report clickResendEmailButton with emailAuthCodeType; other accounts
        // report clickResendSMSButton with the area code and getAuthCodeType().
        if (TextHelper.isEmail(fragment.mAccount)) {
            params.put("type", fragment.emailAuthCodeType);
            DfgaTracker.getInstance().uploadEvent(fragment.mContext, "clickResendEmailButton", params);
        } else {
            params.put("areaCode", fragment.mCountryId);
            params.put("type", fragment.getAuthCodeType());
            DfgaTracker.getInstance().uploadEvent(fragment.mContext, "clickResendSMSButton", params);
        }

        // Without network the code is still cleared and the event still reported, but no request
        // is made and the button stays enabled.
        if (NetworkUtil2.getInstance(fragment.mContext).isNetworkAvailable()) {
            fragment.new SendVoiceTask().execute();
            // The button is disabled before the task result arrives, which blocks repeated taps;
            // SendVoiceTask re-enables it only on failure.
            fragment.resendButton.setEnabled(false);
            fragment.resendButton.setTextColor(Color.parseColor("#bababa"));
            fragment.startCountDown();
        }
    }

}
