/*
 * Base fragment for entering a verification code sent to a phone number or email. Subclasses
 * supply the request and verify calls, and this class drives the screen around them. onInitData
 * reads the country, account and type settings from the arguments. onInitView then inflates the
 * layout, injects the annotated views, reports an open event, and wires this package's listener
 * classes to the resend button, voice link, help link and code input. Those listeners reach back
 * into the package-visible fields and the inner tasks, which run the subclass calls in the
 * background. One 60-second countdown serves every resend path, and counting plus resendEnabled
 * carry the button state across a configuration change.
 */
package com.evdavan.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ContentLayout;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.view.VerifyCodeView;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

/**
 * 发送和输入验证码的公共fragment
 * 由子类实现验证码验证api和获取验证码api
 */
@ContentLayout
public abstract class AuthCodeFragment extends BaseFragment {
    /**
     * LayoutListener also uses this tag for its log output.
     */
    static String TAG = AuthCodeFragment.class.getCanonicalName();
    @ViewId(name = "lib_auth_code_tips", type = "id")
    private TextView authCodeTips;
    @ViewId(name = "lib_send_phone_tips", type = "id")
    private TextView sendPhoneTips;
    @ViewId(name = "lib_again_send", type = "id")
    Button resendButton;

    @ViewId(name = "lib_auth_code_view", type = "id")
    VerifyCodeView verifyCodeView;

    @ViewId(name = "lib_receive_voice_auth_code", type = "id")
    protected TextView voiceAuthCodeView;

    @ViewId(name = "lib_send_voice_auth_code_tips", type = "id")
    TextView voiceTipsView;

    @ViewId(name = "lib_receive_auth_code_problem", type = "id")
    protected TextView authCodeProblemView;

    @ViewId(name = "lib_receive_auth_code_problem_layout", type = "id")
    private LinearLayout problemLayout;

    @ViewId(name = "lib_auth_code_solid_line", type = "id")
    protected ImageView authCodeSolidLine;

    protected String authCodeTypeName;
    /**
     * Read from the arguments in onInitData, and sent as the "type" value in every email tracking
     * event here, in place of getAuthCodeType().
     */
    protected String emailAuthCodeType;

    /**
     * 验证码类型，非0时隐藏验证码问题入口
     */
    protected int authCodeTypeId;

    /**
     * 是否显示实名认证身份验证提示
     */
    protected boolean showRealNameTips;

    /**
     * Called from SendVoiceTask.doInBackground, which ResendClickListener starts when the resend
     * button is tapped.
     */
    protected abstract StandardBaseResult<?> requestAuthCode(String countryId, String account);

    /**
     * Called from ResendTask.doInBackground, which the voice link starts. This default returns
     * null.
     */
    protected StandardBaseResult<?> requestVoiceAuthCode(String countryId, String account) {
        return null;
    }

    /**
     * VerifyTask passes the code the user entered, trimmed of surrounding spaces; a success result
     * leads to onVerifySuccess.
     */
    protected abstract StandardBaseResult<?> verifyAuthCode(String countryId, String account, String verifyCode);

    /**
     * Supplies the "type" value for phone-number tracking events; email accounts use
     * emailAuthCodeType instead.
     */
    protected abstract String getAuthCodeType();

    /**
     * Called from VerifyTask.onSuccess after the result event is reported, with the account read
     * from the arguments.
     */
    protected abstract void onVerifySuccess(String account);

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * Becomes true on the first tick and false in onFinish. onInitView reads it so that a rebuilt
     * view does not start a second countdown over a running one.
     */
    private boolean counting = false;

    /**
     * Every resend path shares this one timer, and calling start() again restarts it from 60
     * seconds. It ticks once a second, and integer division sets the label, so 59400 ms left shows
     * "59s".
     */
    public final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public final void onTick(long millisUntilFinished) {
                    //设置倒计时
                    resendButton.setText((millisUntilFinished / 1000) + "s");
                    // Each tick disables the voice link and resend state again, so they stay off
                    // for the whole minute.
                    counting = true;
                    voiceAuthCodeView.setEnabled(false);
                    setResendState(false);
                }

                @Override
                public final void onFinish() {
                    // This is the same enabled resend look that onInitView applies when
                    // resendEnabled was saved as true.
                    counting = false;
                    resendButton.setEnabled(true);
                    resendButton.setTextColor(Color.parseColor("#ffffff"));
                    resendButton.setText(getResString("lib_send_auth_code_resend"));
                    voiceAuthCodeView.setEnabled(true);
                    setResendState(true);
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Hook called with false on each tick, and with true when the countdown ends or the enabled
     * state is restored. This default does nothing.
     */
    protected void setResendState(boolean yes) {

    }

    @Override
    public void goBack(Bundle bundle) {
        super.goBack(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update views after destruction. Setting the
        // field to null makes a later startCountDown build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onInitData() {
        // Without arguments the fields keep their defaults, so authCodeTypeId stays 0 and
        // showRealNameTips stays false.
        if (getArguments() != null) {
            authCodeTypeName = getArguments().getString("dfgaAuthCodeType");
            emailAuthCodeType = getArguments().getString("dfgaEmailAuthCodeType");
            authCodeTypeId = getArguments().getInt("auth_code_type", 0);
            mCountryId = getArguments().getString("countryId");
            mAccount = getArguments().getString("account");
            showRealNameTips = getArguments().getBoolean("isShowRealNameTips", false);
        }
        setFragmentSize(BIG_FRAGMENT_DIALOG);
    }

    /**
     * VoiceClickListener posts hideVoiceTipsTask to this handler.
     */
    Handler handler = new Handler();
    private boolean resendEnabled = false;
    /**
     * Runs two seconds after a voice link tap and undoes that click's changes: it hides the voice
     * tip and re-enables code input.
     */
    Runnable hideVoiceTipsTask = new Runnable() {
        @Override
        public final void run() {
            voiceTipsView.setVisibility(View.GONE);
            verifyCodeView.setEnabled(true);
        }
    };

    @Override
    protected View onInitView(final View view) {

        // LayoutListener runs on every global layout pass of the root and only logs a height
        // difference.
        mFragmentRootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        View contentView = mActivity.getLayoutInflater().inflate(getResId("lib_fragment_verification", "layout"), null);
        ViewInjector.injectViewsUntilAnnotated(this, contentView);

        // Email accounts report the email and emailAuthCodeType; other accounts report the
        // cellphone, area code and getAuthCodeType().
        HashMap<String, String> params = ResourceHelper.uidParams(mContext);
        if (TextHelper.isEmail(mAccount)) {
            params.put("email", mAccount);
            params.put("type", emailAuthCodeType);
            DfgaTracker.getInstance().uploadEvent(mContext, "openEvdaVanEmailCodeView", params);
        } else {
            params.put("cellphone", mAccount);
            params.put("areaCode", mCountryId);
            params.put("type", getAuthCodeType());
            DfgaTracker.getInstance().uploadEvent(mContext, "openSmsAuthenticateView", params);
        }

        // The problem entry is hidden for email accounts and whenever the arguments carried a
        // nonzero auth_code_type.
        if (authCodeTypeId != 0 || TextHelper.isEmail(mAccount)) {
            problemLayout.setVisibility(View.GONE);
        }

        // The tip string and a gray font tag are joined into one HTML format string, and %s
        // receives the masked account.
        sendPhoneTips.setText(Html.fromHtml(String.format(getResString("lib_send_authcode_tips") + "<font color = '#bababa'>%s</font>", TextHelper.maskAccount(mAccount))));
        resendButton.setOnClickListener(new ResendClickListener(this));
        voiceAuthCodeView.setOnClickListener(new VoiceClickListener(this));
        authCodeProblemView.setOnClickListener(new HelpClickListener(this));

        // A running countdown keeps updating the button's text, so the new button is only
        // disabled. Otherwise resendEnabled chooses between a fresh countdown and the enabled
        // resend state.
        if (!counting) {
            if (!resendEnabled) {
                resendButton.setEnabled(false);
                startCountDown();
            } else {
                resendButton.setEnabled(true);
                resendButton.setTextColor(Color.parseColor("#ffffff"));
                resendButton.setText(getResString("lib_send_auth_code_resend"));
                voiceAuthCodeView.setEnabled(true);
                setResendState(true);
            }
        } else {
            resendButton.setEnabled(false);
        }

        //  设置验证码输入监听事件
        verifyCodeView.setInputCompleteListener(new InputCompleteListener(this));
        return contentView;
    }

    @Override
    protected void onInitViewData() {

        authCodeTips.setText(getResString("lib_send_auth_code_tips"));
        voiceAuthCodeView.setText(getResString("lib_receive_voice_auth_code"));
        authCodeProblemView.setText(getResString("lib_send_auth_code_problem"));
        voiceTipsView.setText(getResString("lib_send_voice_auth_code_tips"));
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // Saves the enabled state for onInitView on the rebuilt view. During a countdown the
        // button is disabled, but counting is checked first in that case anyway.
        resendEnabled = resendButton.isEnabled();
    }


    /**
     * Runs verifyAuthCode in the background while showing the verifying message. Both outcomes
     * report an emailCodeResult or smsCodeResult event, with result "0" on success and "1" on
     * failure.
     */
    final class VerifyTask extends BaseHttpTask {

        private String authCode;

        public VerifyTask(String authCode) {
            super(mContext, ResourceHelper.getStringText(mContext, "lib_send_auth_code_verifying"));
            this.authCode = authCode;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return verifyAuthCode(mCountryId, mAccount, authCode);
        }

        @Override
        protected final void onSuccess(StandardBaseResult<?> result) {
            HashMap<String, String> params = ResourceHelper.uidParams(mContext);
            params.put("cellphone", mAccount);
            params.put("result", "0");
            if (TextHelper.isEmail(mAccount)) {
                params.put("type", emailAuthCodeType);
                DfgaTracker.getInstance().uploadEvent(mContext, "emailCodeResult", params);
            } else {
                params.put("areaCode", mCountryId);
                params.put("type", getAuthCodeType());
                DfgaTracker.getInstance().uploadEvent(mContext, "smsCodeResult", params);
            }
            onVerifySuccess(mAccount);
        }

        @Override
        protected final void onFailure(StandardBaseResult<?> result) {
            HashMap<String, String> params = ResourceHelper.uidParams(mContext);
            params.put("cellphone", mAccount);
            params.put("result", "1");
            if (TextHelper.isEmail(mAccount)) {
                params.put("type", emailAuthCodeType);
                DfgaTracker.getInstance().uploadEvent(mContext, "emailCodeResult", params);
            } else {
                params.put("areaCode", mCountryId);
                params.put("type", getAuthCodeType());
                DfgaTracker.getInstance().uploadEvent(mContext, "smsCodeResult", params);
            }
            // When the server message is empty, the generic verify-failed string is shown instead.
            if (TextUtils.isEmpty(result.getMessage())) {
                WelcomeToast.showToast(mContext, getResString("lib_send_auth_code_verify_failed"));
            } else {
                WelcomeToast.showToast(mContext, "" + result.getMessage());
            }
        }
    }

    /**
     * Started by VoiceClickListener and calls requestVoiceAuthCode. On success it grays out the
     * resend button and restarts the countdown; on failure it re-enables resend.
     */
    final class ResendTask extends BaseHttpTask {

        public ResendTask() {
            super(mContext, "", false);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return requestVoiceAuthCode(mCountryId, mAccount);
        }

        @Override
        protected final void onSuccess(StandardBaseResult<?> result) {
            super.onSuccess(result);

            resendButton.setEnabled(false);
            resendButton.setTextColor(Color.parseColor("#bababa"));
            startCountDown();
        }

        @Override
        protected final void onFailure(StandardBaseResult<?> result) {
            super.onFailure(result);

            resendButton.setEnabled(true);
            resendButton.setText(getResString("lib_send_auth_code_resend"));
        }
    }

    /**
     * Started by ResendClickListener, which has already disabled the button and started the
     * countdown. It calls requestAuthCode, and only a failure changes the screen, by re-enabling
     * resend.
     */
    final class SendVoiceTask extends BaseHttpTask {

        public SendVoiceTask() {
            super(mContext, "", false);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return requestAuthCode(mCountryId, mAccount);
        }

        @Override
        protected final void onSuccess(StandardBaseResult<?> result) {
            super.onSuccess(result);
        }

        @Override
        protected final void onFailure(StandardBaseResult<?> result) {
            super.onFailure(result);

            resendButton.setEnabled(true);
            resendButton.setText(getResString("lib_send_auth_code_resend"));
        }
    }
}
