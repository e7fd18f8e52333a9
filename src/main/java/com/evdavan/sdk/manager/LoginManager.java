/*
 * Drives SDK login. login and verifyAutoLogin call ApiClient and wait for its results, turn the
 * server codes into results, and on success save the account through AccountManager and
 * CorePlatform. A 12004 code instead parks the user id, token and contact details in the
 * "lib_loginTempInfo" preferences for the real-name step. LoginTask wraps verifyAutoLogin for
 * screens: its background step returns the status as a Short, and handleResult branches on 1
 * (success), 4 (real-name page) or failure, reporting successes and failures to DfgaTracker. Other
 * helpers read and write two preference files and open the login, real-name and bind-phone
 * screens.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.LoginResult;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.account.BindPhoneFragment2;
import com.evdavan.sdk.ui.login.ActivationFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityRealName;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.PwdLoginFragment;
import com.evdavan.sdk.ui.login.ThirdLoginFragment;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.TimeFormatter;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

public class LoginManager {
    private static final String TAG = LoginManager.class.getCanonicalName();
    private static final LoginManager INSTANCE = new LoginManager();
    /**
     * A single listener slot: setIdentificationListener overwrites it, and
     * notifyIdentificationFinished only logs while it is empty.
     */
    private EvdavanPlatform.OnIdentificationListener identificationListener;


    /**
     * 默认的构造方法为私有，以保证单例的完整性
     */
    private LoginManager() {
    }

    /**
     * 用户登录
     */
    public static StandardBaseResult<Account> login(Context context, String userName, String userPwd) {
        // Checks credentials first and the user profile second. Any non-zero login code is
        // returned as is. Profile code 0 saves the account and returns code 0 with it. 12004
        // stores the id, token and contact info and returns 12004 with the account. 12001 returns
        // that code and the server message without an account. Any other code returns the original
        // login result with its code rewritten to 10004.
        ApiClient apiClient = new ApiClient(context);
        StandardBaseResult<Account> loginResult = apiClient.login(userName,userPwd);
        if (loginResult.getCode() != 0) {
            return loginResult;
        }
        Account account = loginResult.getResult();
        // A first login also counts as a registration for the account's platform.
        if(account != null && account.isNewLogin()){
            CorePlatform.getInstance().onRegisterSucceeded(account.getPlatform());
        }
        StandardBaseResult<Account> result = new StandardBaseResult<Account>();
        StandardBaseResult<BindingInfo> profileResult = apiClient.getUserProfile(account);
        if(profileResult.getCode() == 0){
            AccountManager.getInstance();
			AccountManager.saveAccount(context, account);
            result.setCode(profileResult.getCode());
            result.setResult(account);
        }else if(profileResult.getCode() == 12004){
            saveTempLogin(context,account.getUserId(), account.getToken());
            saveContactInfo(context,profileResult.getResult());
            result.setCode(profileResult.getCode());
            result.setResult(account);
        }else if(profileResult.getCode() == 12001){
            result.setCode(profileResult.getCode());
            result.setMessage(profileResult.getMessage());
        }else{
            loginResult.setCode(10004);
            result = loginResult;
        }
        return result;
    }

    public static LoginResult loginWithAccount(Context context, Account account) {
        // Without a token there is nothing to verify, so code 0 is returned with no network call.
        if (account == null || TextUtils.isEmpty(account.getToken())) {
            LoginResult result = new LoginResult();
            result.setCode(0);
            return result;
        } else {
            return verifyAutoLogin(context, account.getUserId(),
                    account.getToken());
        }
    }

    public static void openAccountPage(Context context) {
        ActivityStartAccount.launch(context, false);
    }


    public static void saveAccountPlatform(Context context, int platform) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }

        // This uses the same preference file as the temporary login data, so clearLoginTempInfo
        // also erases the platform; getSavedPlatform returns -10 when it was never written.
        context.getSharedPreferences("lib_loginTempInfo", 0).edit().putInt("accountPlatform", platform).commit();
    }

    public static void cacheRealNameConfig(Context context, RealNameConfig realNameConfig) {
        Logger2.debug("cacheRealNameConfig", "thread:" + Thread.currentThread().getName() + "; realNameCOnfig=" + realNameConfig);
        SharedPreferences shared = context.getSharedPreferences("lib_real_name_configs", 0);
        // Tips and status are committed in two separate edits; getRealNameConfig and
        // getRealNameTips read them back with defaults.
        shared.edit().putString("tips", realNameConfig.getTips()).commit();
        shared.edit().putInt("status", realNameConfig.getStatus()).commit();
    }

    public static void saveContactInfo(Context context, BindingInfo bindingInfo) {
        // bindingInfo is dereferenced, so it must be non-null; the values overwrite the showEmail
        // and showPhone entries.
        context
                .getSharedPreferences("lib_loginTempInfo", 0).edit()
                .putString("showEmail", bindingInfo.getEmail())
                .putString("showPhone", bindingInfo.getPhone()).commit();
    }

    public static void setAccountStatus(Context context, String currentStatus) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            return;
        }
        CorePlatform.getInstance().onLoginSuccessWithTip(context, account, currentStatus);
    }

    public static void reportLoginFail(Context context, String loginType, String loginWay, StandardBaseResult<?> baseResult) {
        // errorStatus stays null for a null result; code -1 reports "network error" and any other
        // code reports "json error".
        String errorStatus = null;
        if (baseResult != null) {
            if (baseResult.getCode() == -1) {
                errorStatus = "network error";
            } else {
                errorStatus = "json error";
            }
        }

        // uidParams supplies the base event map, and the type, login way and error are added on
        // top.
        HashMap<String, String> uidParams = ResourceHelper.uidParams(context);
        uidParams.put("type", loginType);
        uidParams.put(ResourceHelper.loginWayKey, loginWay);
        uidParams.put(ResourceHelper.errorKey, errorStatus);
        DfgaTracker.getInstance().uploadEvent(context, "loginFailSDK", uidParams);
    }

    // 验证token
    public static void verifyToken(Context context, String userId, String userToken, Callback callback, boolean goToAccountPage) {
        // All three inputs are required; the verification itself runs inside the LoginTask started
        // here.
        if (context == null || TextHelper.isEmptyOrNull(userId) || TextHelper.isEmptyOrNull(userToken)) {
            throw new IllegalArgumentException("context / userId /userToken can't be null!");
        }

        new LoginTask(context, goToAccountPage, "验证token...", userId, userToken, callback).startTask();
    }

    // 验证token
    public static void verifyTokenWithTips(Context context, String userId, String userToken, Callback callback, boolean goToAccountPage, String loginSource, String accountName, boolean forceRealName) {
        // Unlike verifyToken, this passes the login source, account name and forceRealName to the
        // task, so the real-name page and the failure report can use them.
        if (context == null || TextHelper.isEmptyOrNull(userId) || TextHelper.isEmptyOrNull(userToken)) {
            throw new IllegalArgumentException("context / userId /userToken can't be null!");
        }

        new LoginTask(context,
                goToAccountPage, loginSource,
                accountName, forceRealName,
                "验证token...", userId, userToken, callback).startTask();
    }

    public static void openLoginPage(Context context, boolean needRealName) {
        // Status 0 opens the account start screen, 1 the password login and 2 the third-party
        // login; any other status opens nothing.
        final int status = CorePlatform.getInstance().getStatus();
        switch (status) {
            case 0:
                ActivityStartAccount.launch(context, needRealName);
                break;
            case 1:
            {
                ActivityLogin.startWithDefaultPlatform(context, PwdLoginFragment.class);
                break;
            }
            case 2:
            {
                ActivityLogin.start(context, ThirdLoginFragment.class);
                break;
            }
        }
    }

    public static void openRealNamePage(Context context, boolean needRealName, String loginSource) {
        ActivityRealName.start(context, needRealName, loginSource);
    }

    public static void openRealNamePageWithOptions(Context context, boolean needRealName, boolean goToAccountPage, String loginSource, boolean forceRealName, String extra, String reportAlias) {
        ActivityRealName.startWithParams(context, needRealName, goToAccountPage, loginSource, forceRealName, extra, reportAlias);
    }

    public static boolean saveTempLogin(Context context, long userId, String userToken) {
        // The user id is stored as text; loadLoginTempInfo reads both values back with "" as the
        // default.
        if (context == null || userToken == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        return context
                .getSharedPreferences("lib_loginTempInfo", 0).edit()
                .putString("userId", String.valueOf(userId))
                .putString("token", userToken).commit();
    }


    public static LoginManager getInstance() {
        return INSTANCE;
    }

    //处理login返回的Account
    public static void handleLoginAccount(Context context) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) return;
        // The login time is stamped before saving, so the stored account carries it.
        account.setLastLoginTime(TimeFormatter.formatTime(System.currentTimeMillis()));
        AccountManager.getInstance();
		AccountManager.saveAccount(context, account);
        // Listeners are told only after the database write.
        AccountManager.getInstance().notifyAccountChanged(account);

        // An inactive account is sent to the activation screen instead of completing login.
        if (!account.getActiveState()) {
            Intent nextIntent = ActivityContainer.createFragmentIntent(context, ActivationFragment.class);
            context.startActivity(nextIntent);
        } else {
            CorePlatform.getInstance().onLoginSuccess(context, account);
        }
    }

    public static void reportLoginSuccess(Context context, String loginWay) {
        Account account = CorePlatform.getInstance().getAccount(context);
        String loginType = null;
        final int platform;
        // With no account, or with an unknown platform, the event is uploaded with a null type.
        if (account != null) {
            platform = account.getPlatform();
            switch (platform) {
                case Account.PLATFORM_EVDAVAN:
                    // Accounts on the own platform are split by contact: no phone means the email
                    // variant, otherwise the phone variant.
                    loginType = TextHelper.isEmptyOrNull(account.getPhone()) ? ResourceHelper.evdavanEmailPlatform : ResourceHelper.phonePlatform;
                    break;
                case Account.PLATFORM_QQ://QQ
                    loginType = ResourceHelper.qqPlatform;
                    break;
                case Account.PLATFORM_SINA://微博
                    loginType = ResourceHelper.weiboPlatform;
                    break;
                case Account.PLATFORM_PWRD:
                    loginType = ResourceHelper.tortatixPlatform;
                    break;
                default:
                    Logger2.error(TAG, "platform ERROR is " + platform);
            }
        }
        HashMap<String, String> params = ResourceHelper.uidParams(context);
        params.put("type", loginType);
        params.put(ResourceHelper.loginWayKey, loginWay);
        DfgaTracker.getInstance().uploadEvent(context, "loginSuccessSDK", params);
    }

    /**
     * 跳转到绑定手机页面
     */
    public static void openBindPhonePage(Context context, boolean isNormalLogin) {
        Intent nextIntent = ActivityContainer.createFragmentIntent(context, BindPhoneFragment2.class);
        // The bind type is put as a short, so the receiving screen has to read it as a short.
        nextIntent.putExtra("extra_bind_phone_type", (short) 3);
        nextIntent.putExtra("source", ResourceHelper.loginKey);
        nextIntent.putExtra("is_normal_login", isNormalLogin);

        context.startActivity(nextIntent);
    }


    /**
     * 验证自动登录
     */
    private static LoginResult verifyAutoLogin(Context context, long userId, String loginToken) {
        // Returns a status rather than a server code: 1 when both the user info and the account
        // lookup succeed, 4 when user info returns 12004, and 0 for every other outcome.
        final short status;
        ApiClient apiClient = new ApiClient(context);
        // Both ApiClient calls return their results directly, which is why LoginTask calls this
        // from doInBackground.
        StandardBaseResult<BindingInfo> userInfoResult = apiClient.getUserInfo(String.valueOf(userId), loginToken);
        LoginResult loginResult = new LoginResult();
        if (userInfoResult.getCode() == 0) {
            StandardBaseResult<Account> result = apiClient.getAccountByToken(String.valueOf(userId), loginToken);
            final Account account;
            if (result.getCode() == 0 && result.getResult() != null) {
                account = result.getResult();
                if(account != null && account.isNewLogin()){
                    CorePlatform.getInstance().onRegisterSucceeded(account.getPlatform());
                }
                AccountManager.getInstance();
				AccountManager.saveAccount(context, account);
                CorePlatform.getInstance().setAccount(account);
                status = 1; // 验证成功
            } else {
                status = 0; // 验证失败
            }
        } else if (userInfoResult.getCode() == 10004) {
            // A token rejected with 10004 is tracked as autoLoginTokenError before the failure
            // status is set.
            DfgaTracker.getInstance().uploadEvent(context, "autoLoginTokenError", ResourceHelper.uidParams(context));
            AccountManager.getInstance();
			AccountManager.removeAccount(context, null);
            status = 0; // 验证失败
        } else if (userInfoResult.getCode() == 12004) {
            // The id and token are parked the same way as in login, so the real-name flow can
            // resume with them.
            saveTempLogin(context, userId, loginToken);
            saveContactInfo(context, userInfoResult.getResult());
            status = 4;
        } else {
            status = 0; // 验证失败
        }
        loginResult.setCode(status);
        return loginResult;
    }

    public static void refreshAccount(Context context) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) return;

        // Unlike handleLoginAccount, this only tells CorePlatform the account changed: there is no
        // save, no listener notice and no activation check.
        CorePlatform.getInstance().onAccountChanged(context, account);
    }

    /**
     * 显示欢迎小弹窗
     */
    public static void showAccountDialog(Context context) {
        if (context == null) return;
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) return;
        // Passing false here, and true in the cancelable variant, is the only difference between
        // the two methods.
        WelcomeToast.showWelcomeToast(context, account, false);
    }

    public static void showAccountDialogCancelable(Context context) {
        if (context == null) return;
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) return;
        WelcomeToast.showWelcomeToast(context, account, true);
    }

    public static RealNameConfig getRealNameConfig(Context context) {
        RealNameConfig realNameConfig = new RealNameConfig();
        SharedPreferences shared = context.getSharedPreferences("lib_real_name_configs", 0);
        realNameConfig.setStatus(shared.getInt("status", 0));
        // Without a cached config, status defaults to 0 and the tips default to the
        // lib_un_enforce_realname_default_tips string.
        realNameConfig.setTips(shared.getString("tips", ResourceHelper.getStringText(context, "lib_un_enforce_realname_default_tips")));
        return realNameConfig;
    }


    public static String getRealNameTips(Context context) {
        SharedPreferences shared = context.getSharedPreferences("lib_real_name_configs", 0);
        return shared.getString("tips", ResourceHelper.getStringText(context, "lib_un_enforce_realname_default_tips"));
    }

    public static LoginTempInfo loadLoginTempInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        final SharedPreferences shared = context.getSharedPreferences("lib_loginTempInfo", 0);
        // Missing entries come back as empty strings, never null.
        return new LoginTempInfo(shared.getString("userId", ""), shared.getString("token", ""));
    }

    public static void clearLoginTempInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null !");
        }
        final SharedPreferences shared = context.getSharedPreferences("lib_loginTempInfo", 0);
        // Clears the whole file, including the saved platform and contact info, not just the id
        // and token.
        shared.edit().clear().commit();
    }

    /**
     * 获取上次记录的账户平台
     */
    public static int getSavedPlatform(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        final SharedPreferences shared = context.getSharedPreferences("lib_loginTempInfo", 0);
        return shared.getInt("accountPlatform", -10);
    }

    public final void notifyIdentificationFinished() {
        if (identificationListener != null) {
            identificationListener.identificationFinished();
        } else {
            Logger2.debug("LoginManager", "identificationFinished is null!");
        }
    }

    public final void setIdentificationListener(EvdavanPlatform.OnIdentificationListener identificationListener) {
        this.identificationListener = identificationListener;
    }

    public static class LoginTempInfo implements Parcelable {

        public static final Parcelable.Creator<LoginTempInfo> CREATOR = new Parcelable.Creator() {

            public LoginManager.LoginTempInfo createFromParcel(Parcel source) {
                return new LoginManager.LoginTempInfo(source);
            }

            public LoginManager.LoginTempInfo[] newArray(int size) {
                return new LoginManager.LoginTempInfo[size];
            }
        };
        private String userId;
        private String token;

        public LoginTempInfo() {

        }

        public LoginTempInfo(String userId, String token) {
            super();
            this.userId = userId;
            this.token = token;
        }

        public LoginTempInfo(Parcel parcel) {
            super();
            // Reads the fields in the same order writeToParcel writes them, user id then token;
            // changing one order without the other would swap the values.
            this.userId = parcel.readString();
            this.token = parcel.readString();
        }

        public final String getUserId() {
            return userId;
        }

        public final String getToken() {
            return token;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "LoginTempInfo [ userId=" + userId + ", token=" + token
                    + "]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(token);
        }

    }

    public interface Validator {
        boolean check();
    }

    /**
     * LoginTask calls onComplete once per result, before it branches on the outcome.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * Runs verifyAutoLogin in doInBackground and acts on the status in handleResult; the status
     * travels as the Short result of a StandardBaseResult whose code is always 0.
     */
    private static final class LoginTask extends BaseHttpTask {
        private String userId;
        private String token;

        private Context context;
        private Callback callback;

        /**
         * Both constructors set normalLogin to true, and it becomes the needRealName flag of the
         * real-name page.
         */
        private final boolean normalLogin;
        private final boolean goToAccountPage;
        private boolean forceRealName;
        private String loginSource;
        private String accountName;

        /**
         * This form leaves loginSource and accountName null, so success and failure reports carry
         * a null login way and type.
         */
        public LoginTask(Context context,
                         boolean goToAccountPage,
                         String loadingMsg, String userId, String token, Callback callback) {
            super(context, loadingMsg);
            this.userId = userId;
            this.token = token;
            this.context = context;
            this.callback = callback;
            this.normalLogin = true;
            this.goToAccountPage = goToAccountPage;
            this.forceRealName = false;
        }

        public LoginTask(Context context,
                         boolean goToAccountPage, String loginSource, String accountName, boolean forceRealName, String loadingMsg, String userId, String token, Callback callback) {
            super(context, loadingMsg);
            this.userId = userId;
            this.token = token;
            this.context = context;
            this.callback = callback;

            this.normalLogin = true;
            this.goToAccountPage = goToAccountPage;
            this.forceRealName = forceRealName;
            this.loginSource = loginSource;
            this.accountName = accountName;
        }

        @Override
        protected final void handleResult(StandardBaseResult<?> result) {
            super.handleResult(result);

            // doInBackground stores a short, so this cast holds; the comparisons below unbox it.
            final Short resultCode = (Short) result.getResult();
            if (callback != null) {
                callback.onComplete();
            }
            if (resultCode == 1) {
                LoginManager.getInstance();
				LoginManager.reportLoginSuccess(context, loginSource);
                // goToAccountPage chooses between the full flow (save, listeners, activation
                // check) and a bare change notice.
                if (goToAccountPage) {
                    LoginManager.getInstance();
					LoginManager.handleLoginAccount(context);
                } else {
                    LoginManager.getInstance();
					LoginManager.refreshAccount(context);
                }
            } else if (resultCode == 4) {
                LoginManager.getInstance();
				// Arguments map by position: loginKey becomes the real-name page's loginSource,
				// this task's loginSource becomes its extra, and accountName becomes its
				// reportAlias.
				LoginManager
                        .openRealNamePageWithOptions(context,
                                normalLogin,
                                goToAccountPage,
                                ResourceHelper.loginKey,
                                forceRealName,
                                loginSource,
                                accountName);
            } else if (resultCode == 0) {
                WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_failed"));
            }
            // Any status other than 1 or 4 is reported as a failure; because the result code is
            // always 0 here, reportLoginFail sends "json error".
            if (resultCode != 1 && resultCode != 4) {
                LoginManager.getInstance();
                LoginManager.reportLoginFail(context, accountName, loginSource, result);
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            StandardBaseResult<Short> result = new StandardBaseResult<Short>();
            result.setCode(0);
            LoginManager.getInstance();
            // userId must parse as a long; verifyToken only checks that it is non-empty, so a
            // non-numeric id throws NumberFormatException here.
            int code = LoginManager.verifyAutoLogin(context, Long.parseLong(userId), token).getCode();
            result.setResult((short) code);
            return result;
        }

        @Override
        protected final void onPostExecute(Object baseResult) {
            // Goes straight to handleResult, which first runs BaseHttpTask's own handling.
            handleResult((StandardBaseResult<?>) baseResult);
        }
    }

    // The members below are the ones above under the names the login screens use.

    public static boolean saveLoginTempInfo(Context context, long userId, String userToken) {
        // Same checks and storage as saveTempLogin, including the exception on a null context or
        // token.
        return saveTempLogin(context, userId, userToken);
    }

    public static boolean saveLoginToken(Context context, long userId, String userToken) {
        return saveTempLogin(context, userId, userToken);
    }

    public static boolean saveUserToken(Context context, long userId, String userToken) {
        return saveTempLogin(context, userId, userToken);
    }

    /**
     * Both platform aliases write the accountPlatform entry that getSavedPlatform reads.
     */
    public static void saveLoginTempPlatform(Context context, int platform) {
        saveAccountPlatform(context, platform);
    }

    public static void savePlatform(Context context, int platform) {
        saveAccountPlatform(context, platform);
    }

    /**
     * Writes the showEmail and showPhone entries of lib_loginTempInfo.
     */
    public static void saveBindingInfo(Context context, BindingInfo bindingInfo) {
        saveContactInfo(context, bindingInfo);
    }
}
