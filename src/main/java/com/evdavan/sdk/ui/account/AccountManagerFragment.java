/*
 * Shows and edits the signed-in account's profile: nickname, masked email and phone, avatar, and a
 * password row that reads as either set or modify. On each resume the screen first fills from the
 * locally stored account. It then asks the server for fresh details, saves them through
 * AccountManager and fills again, and AccountManager listener callbacks also refill it. Row taps
 * record a DfgaTracker event and either open another fragment to bind, unbind or rename, or, for
 * the password row, start SendAuthCodeTask. That task checks the phone or email with the server
 * and then opens the verification screen with the password mode chosen in onResume.
 */
package com.evdavan.sdk.ui.account;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.ForgotVerificationFragment;
import com.evdavan.sdk.ui.view.CircleImageView;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class AccountManagerFragment extends BaseFragment implements AccountManager.AccountListener {

    private final static String TAG = "AccountManagerFragment";

    /**
     * Read from the "showDialog" argument in onInitData, and stays false when there are no
     * arguments.
     */
    private boolean showDialog = false;

    @ViewId(name = "lib_my_avatar_textview", type = "id")
    private TextView avatarText;

    @ViewId(name = "lib_rl_nickname", type = "id")
    private RelativeLayout nicknameLayout;

    @ViewId(name = "lib_nickname", type = "id")
    private TextView nicknameText;


    @ViewId(name = "lib_phone_num_textview", type = "id")
    private TextView phoneLabel;

    @ViewId(name = "lib_email_textview", type = "id")
    private TextView emailLabel;

    @ViewId(name = "lib_account_avatar", type = "id")
    private CircleImageView avatarImage;

    @ViewId(name = "lib_rl_email", type = "id")
    private RelativeLayout emailLayout;

    @ViewId(name = "lib_rl_phone_number", type = "id")
    private RelativeLayout phoneLayout;

    @ViewId(name = "lib_phone_number", type = "id")
    private TextView phoneText;

    @ViewId(name = "lib_email", type = "id")
    private TextView emailText;

    @ViewId(name = "lib_rl_modify_pwd", type = "id")
    private RelativeLayout modifyPwdLayout;

    @ViewId(name = "lib_set_or_modify_pwd", type = "id")
    private TextView modifyPwdText;

    /**
     * Account cached at init and used to fill the views when onInitView builds them; onResume and
     * the click handlers re-read the current account instead.
     */
    private Account account;

    private int authCodeType;
    /**
     * Set to "set" by SendAuthCodeTask in email mode and passed on as "dfgaEmailAuthCodeType";
     * phone mode leaves whatever value it already held, which is null until the first email
     * request.
     */
    private String emailAuthCodeType;
    /**
     * Root view inflated in onInitView; the injected view fields live inside it, so scrollToTop
     * and every view field need onInitView to have run first.
     */
    private ScrollView scrollView;

    private void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the scroll position whenever the configuration changes, for example on rotation.
        scrollToTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, "onResume");
        // This local shadows the field, so each resume works with the latest stored account; when
        // it is null the password row is shown in modify form and no refresh is requested.
        Account account = mCorePlatform.getCurrentAccount(mContext);

        if (account != null && !account.isHasPwd()) {//设置密码
            modifyPwdText.setText(getResString("SettingFragment_set_pwd"));
            // authCodeType is kept from the latest resume and handed to the verification screen as
            // "auth_code_type" in SendAuthCodeTask.onSuccess.
            authCodeType = 2;
            // The password flow sends its code to the bound phone or email, so the set-password
            // row is shown only when one of them is bound.
            boolean hasBinding = account.isHasBindEmailOrPhone();
            if (!hasBinding) {
                modifyPwdLayout.setVisibility(View.GONE);
            } else {
                modifyPwdLayout.setVisibility(View.VISIBLE);
            }
        } else {//修改密码
            modifyPwdLayout.setVisibility(View.VISIBLE);
            modifyPwdText.setText(getResString("SettingFragment_modify_pwd"));
            authCodeType = 3;
        }

        if (account != null && !TextHelper.isEmptyOrNull(account.getEmail())) {
            // A disabled view stops answering taps, so once an email is bound the email row no
            // longer opens anything.
            emailLayout.setEnabled(false); //设置邮箱绑定无法修改
        }

        if (account != null) {
            // The server copy replaces the stored account and is painted over the local fill done
            // just below; a null result leaves the local values on screen.
            Request request = new Request.Builder()
                    .setListener(new RequestManager.EmptyResponseCallback() {
                        @Override
                        public void onSuccess(StandardBaseResult result) {
                            if (result.getResult() != null) {
                                Account account = (Account) result.getResult();
                                AccountManager.getInstance().saveAccount(mContext, account);
                                fillAccountInfo(account);
                            }
                        }
                    })
                    .setNetworkInterface(new RequestManager.NetworkExecutor() {
                        @Override
                        public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                            ApiClient client = new ApiClient(mContext);
                            return client.getAccountInfo(account);
                        }
                    })
                    .build();
            RequestManager.getInstance().request(mContext, request, true);
        }

        fillAccountInfo(account);
    }



    /**
     * Writes the nickname and the masked email and phone, and starts a lazy avatar load. An empty
     * email, phone or avatar leaves that view as it was, and a null account changes nothing. It is
     * called from onInitView, onResume, the refresh callback and onAccountChanged.
     */
    final void fillAccountInfo(Account account) {
        if (account != null) {
            nicknameText.setText(account.getNick());
            if (!TextHelper.isEmptyOrNull(account.getEmail())) {
                emailText.setText(TextHelper.maskAccount(account.getEmail()));
            }
            if (!TextHelper.isEmptyOrNull(account.getPhone())) {
                phoneText.setText(TextHelper.maskAccount(account.getPhone()));
            }
            if (!TextHelper.isEmptyOrNull(account.getAvatar())) {
                ImageLoader.getInstance(mContext).displayHeadImageLazy(avatarImage, account.getAvatar());
            }
        }
    }

    @Override
    protected void onInitData() {
        Logger2.debug(TAG,"onInitData");
        setIsSameLayoutBetweenLandAndPort(false);
        // Registered here and removed in onDetach, so onAccountChanged refills the views while the
        // fragment is attached.
        AccountManager.getInstance().addAccountListener(this);
        account = mCorePlatform.getCurrentAccount(mContext);
        if (getArguments() !=  null) {
            showDialog = getArguments().getBoolean("showDialog", false);
        }
    }

    @Override
    protected void onInitTitle(boolean showBottom) {
        // Always asks the base for the bottom bar, whatever showBottom the caller passed.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_account_manager"));//账号管理
    }

    @Override
    protected View onInitView(View mainContent) {
        Logger2.debug(TAG,"onInitView");
        setBackgroundTransparent();

        // Inflated with no parent and returned as the content; ViewInjector fills the @ViewId
        // fields from it, and this must happen before any listener below is set on those fields.
        scrollView = (ScrollView) mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_person_center"), null);
        ViewInjector.injectViews(this, scrollView);

        DfgaTracker.getInstance().uploadEvent(mContext,"openAccountSetView",ResourceHelper.uidParams(mContext));//点击账号设置

        modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DfgaTracker.getInstance().uploadEvent(mContext,"clickAccountPwdButton",ResourceHelper.uidParams(mContext));//点击修改密码

                // Re-reads the account at tap time so that a bind or unbind made elsewhere is
                // seen; a null account ends the tap silently.
                Account account = mCorePlatform.getCurrentAccount(mContext);
                if(account == null) {
                    return;
                }
                String phone = account.getPhone();
                NetworkUtil2 networkUtil = NetworkUtil2.getInstance(mContext);
                // With no network the tap does nothing. A bound phone wins over email: mode 1
                // sends to the phone, and mode 0 sends to the email only when the phone is empty.
                if (networkUtil.isNetworkAvailable()) {
                    if (TextHelper.isEmptyOrNull(phone)) {
                        String email = account.getEmail();
                        new SendAuthCodeTask(email, 0).execute(0);
                    } else {
                        new SendAuthCodeTask(phone, 1).execute(0);
                    }
                }
            }
        });

      //绑定和解绑邮箱
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaTracker.getInstance().uploadEvent(mContext,"clickSetEmailButton",ResourceHelper.uidParams(mContext));//点击设置邮箱

                Account account = mCorePlatform.getCurrentAccount(mContext);
                if(account == null) {
                    return;
                }
                // A bound email opens CancelBindFragment with that email as "account"; otherwise
                // BindEmailFragment opens with no arguments.
                if (!TextHelper.isEmptyOrNull(account.getEmail())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("account", account.getEmail());
                    switchFragment(CancelBindFragment.class, bundle);
                } else{
                    switchFragment(BindEmailFragment.class, null);
                }
            }
        });

        //修改昵称
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaTracker.getInstance().uploadEvent(mContext,"pressName",ResourceHelper.uidParams(mContext));//点击修改昵称
                switchFragment(ModifyNickFragment.class, null);
            }
        });
        //绑定和解绑手机 Binding and untied mobile phone
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account account = mCorePlatform.getCurrentAccount(mContext);
                // The tracking params get "account" set to "0" for a bind or "1" for an unbind.
                // The event is sent only after the fragment switch, and not at all when there is
                // no account.
                HashMap<String,String> params = ResourceHelper.uidParams(mContext);

                if(account == null) {
                    return;
                }
                if (TextHelper.isEmptyOrNull(account.getPhone())) {//绑定手机
                    params.put("account","0");
                    Bundle bundle = new Bundle();
                    bundle.putString("source", ResourceHelper.settingKey);
                    bundle.putString("dfgaAuthCodeType","12-2");//手机验证环节充值密码-设置手机界面
                    switchFragment(BindPhoneFragment2.class,bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("account",account.getPhone());
                    params.put("account", "1");
                    switchFragment(CancelBindFragment.class,bundle);
                }
                DfgaTracker.getInstance().uploadEvent(mContext,"clickUpdatePhoneButton",params);
            }
        });

        // Fills from the account cached in onInitData; onResume fills again with the current one.
        fillAccountInfo(account);

        scrollToTop();
        return scrollView;
    }

    @Override
    protected void onInitViewData() {
        avatarText.setText(getResString("lib_my_avatar" + ""));//我的头像
        phoneLabel.setText(getResString("lib_my_phone_number"));//我的手机号
        nicknameText.setText(getResString("lib_nickname" + ""));//昵称
        emailLabel.setText(getResString("lib_my_email"));//邮箱
    }

    /**
     * 获取認證碼
     */
    final class SendAuthCodeTask extends BaseHttpTask {
        /**
         * Phone number or email the code is sent to, also passed on to the verification screen as
         * "account".
         */
        private String account;
        private int mode;

        public SendAuthCodeTask(String account, int mode) {
            super(mContext, getResString("lib_sending"));//正在发送
            this.account = account;
            this.mode = mode;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
			/*
			    mode为0时为邮箱
				mode为1时为手机
				*/
            ApiClient client = new ApiClient(mContext);
            // The username check decides the path. Code 10008 sends a fresh code by email or by
            // SMS, or returns the check itself for any other mode. Code 0 is turned into a result
            // with a mode-specific message. Any other code is returned unchanged.
            StandardBaseResult result = client.checkUsername(account);
            if (result.getCode() == 10008) {
                switch (mode) {
                    case 0:
                        emailAuthCodeType = "set";
                        return client.sendEmailCodeNoAccount(account);
                    case 1:
                        return client.sendCellphoneCode(account, 10);
                }
            } else if (result.getCode() == 0) {
                // The check's code 0 is rewritten to 1 before returning; modes other than 0 or 1
                // return at once with that code and the check's own message.
                result.setCode(1);
                String msg = "";
                switch (mode) {
                    case 0:
                        emailAuthCodeType = "set";
                        msg = getResString("AccountManagerFragment_1");
                        break;
                    case 1:
                        msg = getResString("AccountManagerFragment_2");
                        break;
                    default:
                        return result;
                }
                result.setMessage(msg);
            }
            return result;
        }

        @Override
        protected final void onSuccess(StandardBaseResult result) {
            // Opens ForgotVerificationFragment in the auth-code activity. It passes the target
            // account, the password mode from the latest onResume (2 or 3), the fixed tracking
            // type 10 and the email tracking type, and marks the request as coming from settings.
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putInt("auth_code_type", authCodeType);
            bundle.putInt("dfgaAuthCodeType",10);
            bundle.putString("dfgaEmailAuthCodeType",emailAuthCodeType);

            bundle.putBoolean("isFromSetting",true);
            ActivityAuthCode.start(mContext, ForgotVerificationFragment.class, bundle, true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.debug(TAG, "onDetach");
        // Pairs with addAccountListener in onInitData.
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAccountChanged(Account account) {
        // Listener callback from AccountManager; passes the account straight to fillAccountInfo,
        // which ignores null.
        fillAccountInfo(account);
    }

}
