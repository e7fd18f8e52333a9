/*
 * Collects a real name, an ID card number and a phone number, validates them, asks for
 * confirmation, and submits them as an identity record through RequestManager. Whether the
 * submission uses the temporary login info or the current account's credentials depends on
 * forceRealName, which is read from the arguments together with beforeLogin and the login way and
 * platform. RealNameSubmitCallback stores the returned identification on the saved account. In the
 * forced case it clears the temporary login, and when beforeLogin is also set it re-verifies the
 * token before closing the activity. Pressing back shows TipsWarnFragment instead of leaving
 * directly.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

public class RealNameFragment extends BaseFragment {
    /**
     * Copied into the tracking event sent when the view opens.
     */
    private String source;
    private boolean beforeLogin;
    /**
     * When true, the user has only temporary login info and no saved account, so credentials and
     * tips texts differ.
     */
    boolean forceRealName;
    private String loginType;
    private String loginSource;

    /**
     * Instead of closing, this shows a warning page. A forced check gets the continue-auth type
     * with the enforced-before-login text, otherwise it gets the complete-info type with the tips
     * from LoginManager. beforeLogin is forwarded so that page knows the login state.
     */
    @Override public void goBack() {
        Bundle args = new Bundle();
        args.putShort(TipsWarnFragment.EXTRA_TIPS_TYPE, forceRealName ? TipsWarnFragment.TYPE_CONTINUE_AUTH
                : TipsWarnFragment.TYPE_COMPLETE_INFO);
        args.putString(TipsWarnFragment.EXTRA_TIPS_CONTENT, forceRealName ? getResString("lib_enforce_realname_tips_before_login")
                : LoginManager.getInstance().getRealNameTips(mContext));
        args.putBoolean("EXTRA_IS_BEFORE_LOGIN", beforeLogin);
        switchFragment(TipsWarnFragment.class, args);
    }

    @Override protected void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(true);
        // Without arguments every field keeps its default: null strings, and false for both flags.
        if(getArguments()!=null){
            source = getArguments().getString("source");
            loginType = getArguments().getString(ResourceHelper.loginWayKey);
            loginSource = getArguments().getString(ResourceHelper.loginPlatformKey);
            beforeLogin = getArguments().getBoolean("EXTRA_IS_BEFORE_LOGIN");
            forceRealName = getArguments().getBoolean("extra_wether_force_realname");
            mCountryId = getArguments().getString("countryId");
        }
    }

    @Override protected void onInitTitle(boolean isTransparent) {
        super.onInitTitle(true);
        // The left arrow is hidden, so the close button is the only way back in the title bar, and
        // it goes through onBackPressed.
        hideTitleLeftArrow();
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleLayout.setTitle(getResString("lib_real_name"));
    }

    @Override protected View onInitView(View parent) {
        View content = LayoutInflater.from(mContext).inflate(ResourceHelper.getLayoutId(mContext, "lib_fragment_realname_authenticate"), null);
        // Must run before any listener is attached, because confirmButton and the inputs are
        // filled in by this injection.
        ViewInjector.injectViews(this, content);
        HashMap<String,String> redisParams = ResourceHelper.uidParams(mContext);
        redisParams.put("type", ResourceHelper.chinaKey);
        redisParams.put("source", source);
        DfgaTracker.getInstance().uploadEvent(mContext, "openRealNameView", redisParams);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DfgaTracker.getInstance().uploadEvent(mContext, "clickRealNameButton", ResourceHelper.emptyUidParams());
                // Checks run in order and only the first failure is reported. For example, a
                // non-empty all-Chinese name with a bad ID number yields
                // "lib_real_name_input_id_error" even if the phone field is also empty. The phone
                // is only checked for emptiness, not format.
                String errorCode = null;
                if (nameInput.getText().length() <= 0) {
                    errorCode = "lib_real_name_input_name_tips";
                } else if (!TextHelper.isAllChinese(nameInput.getText().toString())) {
                    errorCode = "lib_real_name_input_name_not_chinese";
                } else if (!TextHelper.isIdCardNumber(idInput.getText().toString())) {
                    errorCode = "lib_real_name_input_id_error";
                } else if (TextHelper.isEmptyOrNull(phoneInput.getText().toString())) {
                    errorCode = "lib_real_name_input_phone_error";
                }
                if (errorCode != null) {
                    WelcomeToast.showToast(mContext, getResString(errorCode));
                    return;
                }
                // Kept in fields because the network executor below reads them when it runs, not
                // at click time.
                phone = phoneInput.getText().toString();
                realName = nameInput.getText().toString();
                cardId = idInput.getText().toString();
                final String accountUserId;
                final String accountToken;
                // A forced check happens before a full login, so the user id and token come from
                // the temporary login info. Otherwise they come from the current platform account.
                if (forceRealName) {
                    LoginManager.LoginTempInfo info = LoginManager.getInstance().loadLoginTempInfo(mContext);
                    accountUserId = info.getUserId();
                    accountToken = info.getToken();
                } else {
                    Account account = CorePlatform.getInstance().getAccount(mContext);
                    accountUserId = String.valueOf(account.getUserId());
                    accountToken = account.getToken();
                }
                // Nothing is sent until the user confirms. The callback gets the same id and token
                // that the request uses.
                showConfirmDialog(getResString("lib_real_name_confirm_info"), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        final Request request = new Request.Builder().setUrl(getResString("lib_real_name_committing_card_info"))
                                .setListener(new RealNameSubmitCallback(accountUserId, accountToken, mContext))
                                .setNetworkInterface(new RequestManager.NetworkExecutor() {
                                    @Override public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                                        return new ApiClient(mContext).submitIdentityWithToken(accountUserId, accountToken, cardId, realName, phone);
                                    }
                                }).build();
                        RequestManager.getInstance().request(mContext, request, true);
                    }
                });
            }
        });
        return content;
    }

    /**
     * Handles a successful identity submission. It holds the credentials used for the request so
     * that token verification can reuse them after the temporary info is cleared.
     */
    private final class RealNameSubmitCallback extends RequestManager.EmptyResponseCallback {
        private String userId;
        private String token;
        private Context context;

        public RealNameSubmitCallback(String userId, String token, Context context) {
            this.userId = userId;
            this.token = token;
            this.context = context;
        }

        @Override public final void onSuccess(StandardBaseResult result) {
            super.onSuccess(result);
            DfgaTracker.getInstance().uploadEvent(context, "realNameSuccess", ResourceHelper.uidParams(context));
            WelcomeToast.showToast(context, getResString("lib_real_name_commit_card_info_success"));

            // The result payload is cast to UserIdentification. The account update only happens
            // when a platform account exists, which may not be the case in the forced flow.
            UserIdentification ui = ((UserIdentification) result.getResult());
            Account acc = mCorePlatform.getAccount(context);
            if(acc!=null){
                acc.setIdentification(ui);
                AccountManager.getInstance().saveAccount(context,acc);
                AccountManager.getInstance().notifyAccountChanged(acc);
                LoginManager.getInstance().notifyIdentificationFinished();
            }
            if (forceRealName) {
                // The hosting activity must implement LoginManager.Validator. Its answer is read
                // before the temporary info is cleared and is passed on as the auto-login flag.
                final boolean autoLoginCheck = ((LoginManager.Validator) getActivity()).check();
                LoginManager.getInstance().clearLoginTempInfo(context);
                if (beforeLogin) {
                    // A forced check before login completes the login by verifying the saved
                    // token. The activity closes only when that call's callback completes.
                    LoginManager.getInstance().verifyTokenWithTips(context, userId, token, new LoginManager.Callback() {
                        @Override public void onComplete() {
                            finishActivity();
                        }
                    }, autoLoginCheck, loginType, loginSource,true);
                } else {
                    finishActivity();
                }
            } else {
                finishActivity();
            }
        }
    }

    String realName;
    String cardId;
    String phone;
    @ViewId(name = "lib_real_name_tips", type = "id")
    private TextView tipsText;
    @ViewId(name = "lib_real_name_name", type = "id")
    private TextView nameText;
    @ViewId(name = "lib_real_name_card_id", type = "id")
    private TextView cardIdText;
    @ViewId(name = "lib_real_name_phone", type = "id")
    private TextView phoneText;
    @ViewId(name = "lib_real_name_input_edit_text", type = "id")
    EditText nameInput;
    @ViewId(name = "lib_ID_number_input_edit_text", type = "id")
    EditText idInput;
    @ViewId(name = "lib_contact_input_edit_text", type = "id")
    EditText phoneInput;
    @ViewId(name = "lib_real_name_authenticate_confirm_button", type = "id")
    private Button confirmButton;

    /**
     * Fills every label, the button text and the input hints from string resources after the views
     * are injected.
     */
    @Override protected void onInitViewData() {
        tipsText.setText(getResString("lib_real_name_authenticate_direction_textview"));
        nameText.setText(getResString("lib_real_name_authenticate_real_name"));
        cardIdText.setText(getResString("lib_real_name_authenticate_card_id"));
        phoneText.setText(getResString("lib_real_name_authenticate_phone_number"));
        confirmButton.setText(getResString("lib_confirm"));
        nameInput.setHint(getResString("lib_real_name_input"));
        idInput.setHint(getResString("lib_ID_number_input"));
        phoneInput.setHint(getResString("lib_input_phone"));
    }
}
