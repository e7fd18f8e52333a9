/*
 * Receives the VerifyCodeView callbacks and, once input is complete, starts the fragment's
 * VerifyTask with the trimmed code.
 */
package com.evdavan.sdk.ui;

import com.evdavan.sdk.ui.view.VerifyCodeView;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

final class InputCompleteListener implements VerifyCodeView.InputCompleteListener {
    final AuthCodeFragment fragment;

    InputCompleteListener(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void invalidContent() {
        //do nothing
    }

    @Override
    public final void inputComplete() {
        // A code made only of spaces counts as empty and shows the lib_auth_code_null toast. With
        // no network nothing happens and no message is shown.
        if (!TextHelper.isEmptyOrNull(fragment.verifyCodeView.getEditContent().trim())) {
            //验证验证码
            if (NetworkUtil2.getInstance(fragment.mContext).isNetworkAvailable()) {

                fragment.new VerifyTask(fragment.verifyCodeView.getEditContent().trim()).execute();
            }

        } else {
            WelcomeToast.showToast(fragment.mContext, fragment.getResString("lib_auth_code_null"));
        }
    }

}
