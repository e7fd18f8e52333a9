/*
 * Handles the voice code link. It reports a clickVoiceSMSButton event, shows the voice tip, locks
 * code input for two seconds, and starts ResendTask, which calls requestVoiceAuthCode.
 */
package com.evdavan.sdk.ui;

import android.view.View;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.resource.ResourceHelper;

import java.util.HashMap;

/**
 * click to receive the auth code by voice call
 */
final class VoiceClickListener implements View.OnClickListener {
    final AuthCodeFragment fragment;

    VoiceClickListener(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> params = ResourceHelper.uidParams(fragment.mContext);
        params.put("areaCode", fragment.mCountryId);
        params.put("cellphone", fragment.mAccount);
        params.put("type", "16");
        DfgaTracker.getInstance().uploadEvent(fragment.mContext, "clickVoiceSMSButton", params);
        // Input stays disabled until hideVoiceTipsTask runs on the fragment's handler 2000 ms
        // later, and that task re-enables it whatever the request's outcome.
        fragment.voiceTipsView.setVisibility(View.VISIBLE);
        fragment.verifyCodeView.setEnabled(false);
        fragment.handler.postDelayed(fragment.hideVoiceTipsTask, 2 * 1000);
        fragment.new ResendTask().execute();
    }

}
