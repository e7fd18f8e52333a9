/*
 * Handles a tap on the auth code problem link. It opens a fixed support web page through an
 * ACTION_VIEW intent started from the fragment, then reports a clickSMSQuestionButton event with
 * the fragment's area code and account.
 */
package com.evdavan.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.resource.ResourceHelper;

import java.util.HashMap;

/**
 * opens the customer service page for auth code problems
 */
final class HelpClickListener implements View.OnClickListener {
    final AuthCodeFragment fragment;

    HelpClickListener(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://support.example/");
        intent.setData(content_url);
        fragment.startActivity(intent);

        HashMap<String, String> params = ResourceHelper.uidParams(fragment.mContext);
        params.put("areaCode", fragment.mCountryId);
        params.put("cellphone", fragment.mAccount);
        // The type is the fixed string "16" rather than getAuthCodeType(), unlike the resend
        // events.
        params.put("type", "16");
        DfgaTracker.getInstance().uploadEvent(fragment.mContext, "clickSMSQuestionButton", params);
    }
}
