/*
 * Implements the SDK's game-facing API by checking the current account held by CorePlatform and
 * then opening a fragment screen, starting a background task or handing off to the pay manager.
 * Most screen entry points follow the same order: drop rapid repeat taps, require a logged-in
 * account, require user info to be loaded, then open the screen and refresh bindings. Login goes
 * through the three-argument loginForGame, which saves context and autoLogin in fields and
 * registers this object as CorePlatform's action callback so run() can replay checkInitAndLogin
 * with the same values. The loggingIn flag, raised by AutoLoginTask, stops a second login flow
 * from opening while one is running. Accounts handed back to the game pass through
 * sanitizeAccount, and pay and valid-account results reach the game through listeners stored in
 * fields.
 */
package com.evdavan.sdk.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.EvdavanPayUser;
import com.evdavan.pay.BasePayManager.LogoutListener;
import com.evdavan.pay.BasePayManager.PayResultListener;
import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.LoginResult;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.account.BindAuthFragment;
import com.evdavan.sdk.ui.account.BindPhoneFragment2;
import com.evdavan.sdk.ui.account.CancelBindFragment;
import com.evdavan.sdk.ui.account.RealNameFragment;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.gamedata.PersonHomeFragment;
import com.evdavan.sdk.ui.gamedata.ThemeListFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.EmailLoginFragment;
import com.evdavan.sdk.ui.login.ServiceTermsFragment;
import com.evdavan.sdk.ui.login.ThirdLoginFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;
import com.evdavan.sdk.ui.share.ShareToWeiboFragment;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

/**
 * 平台相关服务
 */
public final class PlatformServiceImpl implements CorePlatform.ActionCallback, EvdavanApi {
    /**
     * Replaced on every payment() call that gets past its checks, and read only when the pay
     * manager reports a result, so only the most recent caller's listener is told the outcome.
     */
    private EvdavanPlatform.OnPayProcessListener payListener;

    /**
     * Saved by the three-argument loginForGame together with autoLogin, so that run() can repeat
     * checkInitAndLogin with the values of the latest login request.
     */
    private Context context;
    private boolean autoLogin;

    /**
     * Holds the listener from the latest getValidAccount call; a later call replaces it even if
     * the earlier task has not finished.
     */
    private EvdavanPlatform.OnValidAccountListener validAccountListener;

    /**
     * True from AutoLoginTask construction until its onPostExecute or its cancel button; while
     * true, loginForGame still updates status, callback, context and autoLogin but opens nothing.
     */
    private boolean loggingIn;

    // 处理论坛页面
    private void startForum(Context context, String forumType) {
        // The tap is tracked before the fast-click guard, so ignored repeat taps are still
        // uploaded.
        DfgaTracker.getInstance().uploadEvent(context, "pressForum", ResourceHelper.uidParams(context));

        if (NetworkUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            // With no account the login flow opens instead of the forum.
            loginForGame(context);
        } else if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = ActivityContainer.createFragmentIntent(context,
                    ThemeListFragment.class);
            // Callers pass either "forum_show_normal" or "forum_show_customer"; the forum screen
            // reads the value from this extra.
            intent.putExtra("forum_show_type",
                    forumType);
            context.startActivity(intent);
            // Bindings are refreshed with a null callback and login status is checked after the
            // forum screen has been started.
            CorePlatform.getInstance().refreshBindings(context, null);
            CorePlatform.getInstance().checkLoginStatus(context);
        }
    }


    //分享到微信 朋友和朋友圈
    private void shareToWeixin(Context context, short shareType, String title, String content,
                               String targetUrl, String picUrl) {
        // Without the Weixin client a toast is shown; without a network the method returns with no
        // message and no callback.
        if (!CorePlatform.getInstance().getTencentApi().isWeixinInstalled()) {
            Toast.makeText(context, ResourceHelper.getStringText(context, "lib_not_install_webchat"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
            return;
        }
        HashMap<String, String> map = ResourceHelper.uidParams(context);
        // Type 0 shares to a friend chat and type 1 to the timeline; the only difference in the
        // share call is the last argument, true for 0 and false for 1. Any other type does
        // nothing.
        switch (shareType) {
            case 0:
                map.put("type", "weixin");
                DfgaTracker.getInstance().uploadEvent(context, "callSingleShare", map);
                CorePlatform.getInstance().getTencentApi().shareWebpage(context, targetUrl, title, content,
                        picUrl, true);
                break;
            case 1:
                map.put("type", "weixin_timeline");
                DfgaTracker.getInstance().uploadEvent(context, "callSingleShare", map);
                CorePlatform.getInstance().getTencentApi().shareWebpage(context, targetUrl, title, content,
                        picUrl, false);
                break;

            default:
                break;
        }
    }

    // 检查初始化成功和登录
    private void checkInitAndLogin(Context context, boolean autoLogin) {
        if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
            // Failure is reported through handleResponseCode as PLATFORM_LOGIN_FAIL, so the game
            // is told the login failed instead of waiting.
            CorePlatform.getInstance().handleResponseCode(context, ResponseCode.PLATFORM_LOGIN_FAIL);
            return;
        }
        tryAutoLogin(context, autoLogin);
    }

    // 自动登录
    private void tryAutoLogin(Context context, boolean autoLogin) {
        // With no network this returns without opening a page or reporting any response code.
        if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
            return;
        }
        Account account = CorePlatform.getInstance().getAccount(context);

        // Auto login runs only when a stored account exists and autoLogin is true; in every other
        // case the login page opens.
        if (account != null && autoLogin) {
            // 提交自动登录dfga统计
            DfgaTracker.getInstance().uploadEvent(context, "autoLoginStart", ResourceHelper.uidParams(context));
            new AutoLoginTask(context, account).execute(); //自动登录
        } else {
            LoginManager.getInstance().openLoginPage(context, true);
        }
    }

    /**
     * Runs loginWithAccount off the main thread behind a cancellable loading dialog, then routes
     * to success handling, the real-name page or the login page according to the result code.
     */
    private final class AutoLoginTask extends AsyncTask<Integer, Integer, LoginResult> {
        private Dialog progressDialog;
        private Context context;
        private Account account;

        public AutoLoginTask(Context context, Account account) {
            this.context = context;
            this.account = account;
            // The flag is raised in the constructor rather than in onPreExecute, so loginForGame
            // is blocked from the moment the task object exists.
            loggingIn = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null) {
                // The dialog's button dismisses it, cancels the task so onPostExecute is not run,
                // clears loggingIn itself and reports PLATFORM_LOGIN_CANCEL to the game.
                progressDialog = DialogUtil.createLoadingDialog(context,
                        ResourceHelper.getStringText(context,
                                "lib_auto_logining"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.dismiss();
                                cancel(true);

                                loggingIn = false;
                                CorePlatform.getInstance().handleResponseCode(
                                        context, ResponseCode.PLATFORM_LOGIN_CANCEL);
                            }
                        });
            }

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }


        @Override
        protected LoginResult doInBackground(Integer... params) {
            return LoginManager.getInstance().loginWithAccount(context, account);
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The platform name is taken from the stored account and only used for the real-name
            // page.
            String platformName = ResourceHelper.getPlatformName(account);
            // Code 1 reports success with tokenKey and then lets LoginManager handle the account;
            // code 4 opens the real-name page with loginKey, tokenKey and the platform name; any
            // other code reopens the login page.
            switch (result.getCode()) {
                case 1:
                    // 登录成功
                    Logger2.debug("GameCommonI", "Constant.LOGIN_SUCCESS");
                    LoginManager.getInstance()
                            .reportLoginSuccess(context, ResourceHelper.tokenKey);
                    LoginManager.getInstance().handleLoginAccount(context);
                    break;
                case 4:
                    // 需要实名
                    LoginManager.getInstance().openRealNamePageWithOptions(context, true, true, ResourceHelper.loginKey
                            , false, ResourceHelper.tokenKey, platformName);
                    break;
                default:
                    LoginManager.getInstance().openLoginPage(context, true);
                    break;
            }
            // Cleared only after routing, so a loginForGame call made during routing still sees a
            // login in progress.
            loggingIn = false;
        }
    }

    /**
     * Changes the given object itself and returns it: email and user identification become empty,
     * identification becomes null, and a phone longer than four characters is cut to its last
     * four, so "5550001234" becomes "1234"; a phone of four or fewer characters is kept as is.
     */
    private static Account sanitizeAccount(Account account) {
        if (account == null) {
            return null;
        }
        account.setEmail("");
        account.setIdentification(null);
        account.setUserIdentification("");
        if (!TextHelper.isEmptyOrNull(account.getPhone())) {
            String phone = account.getPhone();
            if (phone.length() > 4) {
                account.setPhone(phone.substring(phone.length() - 4));
            }
        }
        return account;
    }

    /**
     * A null account means no valid account was found; without a listener the result is only
     * logged.
     */
    private void notifyValidAccount(Account account) {
        if (validAccountListener != null) {
            validAccountListener.onValidAccount(account);
        } else {
            Logger2.error("GameCommonI", "OnValidAccountListener is null");
        }
    }

    @Override
    public void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener) {
        CorePlatform.getInstance().setOnRegisterSuccessListener(listener);
    }

    @Override
    public void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener) {
        // Status 1 is set here, 2 by doTortatixLogin and 0 by loginForGame, before the listener is
        // stored; the no-listener overload stores null and so clears any earlier listener.
        CorePlatform.getInstance().setStatus((short) 1);
        CorePlatform.getInstance().setOnLoginListener(listener);
        ActivityLogin.startWithDefaultPlatform(context, EmailLoginFragment.class);
    }

    @Override
    public void doEvdavanLogin(Context context) {
        doEvdavanLogin(context, null);
    }

    @Override
    public void doTortatixLogin(Context context, EvdavanPlatform.OnLoginListener listener) {
        CorePlatform.getInstance().setStatus((short) 2);
        CorePlatform.getInstance().setOnLoginListener(listener);
        ActivityLogin.start(context, ThirdLoginFragment.class);
    }

    @Override
    public void doTortatixLogin(Context context) {
        doTortatixLogin(context, null);
    }

    @Override
    public void initWeixin(Context context, String weixinAppId) {
        CorePlatform.getInstance().initTencent(context, weixinAppId);
    }

    @Override
    public void logoutAccount(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        // Without a logged-in account nothing happens, so no PLATFORM_LOGOUT is reported.
        if (account != null) {
            HashMap<String, String> map = ResourceHelper.uidParams(context);
            // Type "3" tags this logout path in the uploaded event.
            map.put("type", "3");
            DfgaTracker.getInstance().uploadEvent(context, "logoutSDK", map); // 埋点上传注销方式
            CorePlatform.getInstance().clearAccount(context, account);
            CorePlatform.getInstance().handleResponseCode(context, ResponseCode.PLATFORM_LOGOUT);
        }
    }

    @Override
    public void identification(Context context, boolean isLogin, EvdavanPlatform.OnIdentificationListener listener) {
        // The listener is stored before any check, so even a rejected call replaces the previous
        // identification listener.
        LoginManager.getInstance().setIdentificationListener(listener);
        Account userInfo = CorePlatform.getInstance().getAccount(context);
        if (userInfo == null) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_toast_not_login"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // An account that already has a non-empty real name gets a toast instead of the real-name
        // screen.
        if (userInfo.getIdentification() != null && !TextHelper.isEmptyOrNull(userInfo.getIdentification().getRealName())) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_toast_has_realnamed_tips"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = ActivityContainer.createFragmentIntent(context,
                RealNameFragment.class);
        intent.putExtra("source", ResourceHelper.gameTag);
        context.startActivity(intent);
    }

    @Override
    public void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener) {
        // The listener is stored first; if user info cannot be loaded it is called with null at
        // once, before any task runs.
        this.validAccountListener = listener;
        if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
            notifyValidAccount(null);
            return;
        }
        new ValidAccountTask(context).execute();
    }

    private final class ValidAccountTask extends AsyncTask<Integer, Integer, Short> {

        private Context context;

        public ValidAccountTask(Context context) {
            this.context = context;
        }

        /**
         * Reads the current login account from the account database, not from CorePlatform, and
         * checks its token by fetching the user profile.
         */
        @Override
        protected Short doInBackground(Integer... params) {
            boolean validAccount = false;
            Account account = AccountDBManager.getInstance(context).getCurrentLoginAccount();
            ApiClient client = new ApiClient(context);
            if (account != null && !TextHelper.isEmptyOrNull(account.getToken())) {
                StandardBaseResult<BindingInfo> result = client.getUserProfile(account);
                // Codes 0 and 12004 both count as valid and make this account CorePlatform's
                // current one; 10004 removes the account; any other code, or a missing token,
                // leaves the result at 0 without removing anything.
                if (result.getCode() == 0 || result.getCode() == 12004) {//校验成功
                    CorePlatform.getInstance().setAccount(account);
                    validAccount = true;
                } else if (result.getCode() == 10004) {
                    AccountManager.getInstance().removeAccount(context, account);//校验失败 并且是token 无效 删除该账号
                }
            }
            return  (short) (validAccount ? 1 : 0); //0:失败 1:成功
        }

        @Override
        protected void onPostExecute(Short result) {
            super.onPostExecute(result);
            Account account = null;
            // On success the account reported is CorePlatform's, set in doInBackground, after
            // sanitizeAccount; on failure the listener gets null.
            if (result.shortValue() == 1) {
                account = sanitizeAccount(CorePlatform.getInstance().getAccount(context));
            }
            notifyValidAccount(account);
        }

    }

    @Override
    public void setLoginListener(EvdavanPlatform.OnLoginListener listener) {
        CorePlatform.getInstance().setOnLoginListener(listener);
    }

    @Override
    public Account getCurrentAccount(Context context) {
        // The game only ever gets the sanitized form, with email cleared and the phone cut to four
        // characters.
        return sanitizeAccount(CorePlatform.getInstance().getAccount(context));
    }

    @Override
    public void payment(Context context, EvdavanOrder evdavanOrder,
                        EvdavanPlatform.OnPayProcessListener listener) {

        // A fast repeat tap is dropped without calling the pay listener.
        if (NetworkUtil.isFastClick()) {
            return;
        }
        final Account account = CorePlatform.getInstance().getAccount(context);
        // Missing account, missing user info or a null order all stop the payment; only the
        // missing account shows a toast, the other two are only logged.
        if (account == null || CorePlatform.getInstance().getUserInfo(context) == null
                || evdavanOrder == null) {
            if (account == null) {
                Toast.makeText(
                        context,
                        ResourceHelper.getStringText(context, "lib_no_user_login"),
                        Toast.LENGTH_LONG).show();
            }
            Logger2.error("GameCommonI", "not login or no AppInfo or no EvdavanOrder");
            return;
        }
        // 非实名用户 需要在进行支付时 跳转到 实名验证
        if (account.getIdentification() == null
                || TextHelper.isEmptyOrNull(account.getIdentification().getRealName())) {
            // An account without a real name is sent to the real-name page, tagged with payKey,
            // unless the config says real name is not required; the payment then ends with no pay
            // result.
            if (LoginManager.getInstance().getRealNameConfig(context).getRealNameType() != RealNameConfig.REAL_NAME_NOT_REQUIRED) {
                Intent intent = ActivityContainer.createFragmentIntent(context, RealNameFragment.class);
                intent.putExtra("source", ResourceHelper.payKey);
                context.startActivity(intent);
                return;
            }
        }

        // 在支付阶段 停止tip服务
        FloatServiceManager.getInstance().stopFloatService(context);
        // Stored before pay() so the result listener, which reads this field at result time,
        // reports to this caller.
        payListener = listener;
        FinishCurrentPayProcessListener payResultListener = new FinishCurrentPayProcessListener();
        EvdavanPayUser evdavanPayUser = new EvdavanPayUser();
        evdavanPayUser.setUserId(account.getUserId());
        evdavanPayUser.setUserToken(account.getToken());
        evdavanPayUser.setTempAccount(account.isTempAccount());
        // The pay manager gets the user id, token and temp flag; if it asks for a logout,
        // CorePlatform logs out with this context.
        CorePlatform
                .getInstance()
                .getPayManager(context)
                .pay(evdavanOrder, evdavanPayUser,
                        new LogoutListener() {
                            @Override
                            public void onLogout() {
                                CorePlatform.getInstance().logout(context);
                            }
                        }, payResultListener);
        // Bindings are refreshed right after the pay flow has been started, not after it finishes.
        CorePlatform.getInstance().refreshBindings(context, null);
    }

    private class FinishCurrentPayProcessListener implements PayResultListener {
        @Override
        public void onResult(int returnCode) {
            // Forwards the pay manager's return code unchanged; with no listener the code is only
            // logged.
            if (payListener != null) {
                payListener.finishPayProcess(returnCode);
            } else {
                Logger2.error("GameCommonI", "OnPayProcessListener is null");
            }
        }
    }

    @Override
    public void shareToSinaWeibo(Context context, String content, String picPath) {

        // The share event is uploaded before the login and binding checks, so failed attempts are
        // counted too.
        HashMap<String, String> map = ResourceHelper.uidParams(context);
        map.put("type","weibo");
        DfgaTracker.getInstance().uploadEvent(context, "callSingleShare", map);

        Account account = CorePlatform.getInstance().getAccount(context);

        if (account == null) {
            Toast.makeText(
                    context,
                    ResourceHelper.getStringText(context, "lib_no_user_login"),
                    Toast.LENGTH_LONG).show();
            return;

        }

        // Binding info must already be loaded; it is not fetched here.
        if (account.getBindInfo() == null) {
            Toast.makeText(
                    context,
                    ResourceHelper.getStringText(context, "lib_not_get_bind_info"),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 微博未绑定
        if (!account.getBindInfo().isWeiboBound()) {
            Bundle bundle = new Bundle();
            bundle.putString("share_content", content);
            bundle.putString("share_pic_path", picPath);
            CorePlatform.getInstance().startBindActivity(context, bundle);

        } else {

            Intent intent = ActivityContainer.createFragmentIntent(context,
                    ShareToWeiboFragment.class);
            intent.putExtra("share_content", content);
            intent.putExtra("share_pic_path", picPath);
            context.startActivity(intent);

        }

    }

    @Override
    public void shareToSinaWeibo(Context context, String content, String picPath, EvdavanPlatform.OnShareListener listener) {
        // The share listener is set before the share runs, and stays set even if the share stops
        // at a check.
        CorePlatform.getInstance().setOnShareListener(listener);
        shareToSinaWeibo(context, content, picPath);
    }

    @Override
    public void shareToWeixinFriend(Context context, String title, String content, String targetUrl, String picUrl) {
        shareToWeixin(context, (short) 0, title, content,
                targetUrl, picUrl);
    }

    @Override
    public void shareToWeixinCommunity(Context context, String title, String content, String targetUrl, String picUrl) {
        shareToWeixin(context, (short) 1, title, content,
                targetUrl, picUrl);
    }

    @Override
    public void openPickerToShare(Context context, String shareTitle, String shareUrl,
                                  String shareDesc, String sharePicUrl, String imgPath, EvdavanPlatform.OnShareListener listener) {
        CorePlatform.getInstance().setOnShareListener(listener);
        Intent intent = ActivityContainer.createFragmentIntent(context, ShareMethodPickerFragment.class);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("share_content", shareDesc);
        intent.putExtra("share_pic_url", sharePicUrl);
        intent.putExtra("share_pic_path", imgPath);
        // With SINGLE_TOP an existing picker on top of the task receives the intent instead of a
        // second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) {

        // Role and server are kept in the shared FloatView.KEFUINFO, which startCustomer later
        // reads to build its address.
        FloatView.KEFUINFO.setRoleId(roleId);
        FloatView.KEFUINFO.setRoleName(roleName);
        FloatView.KEFUINFO.setServerId(serverId);
        FloatView.KEFUINFO.setServerName(serverName);
        //重要 把角色信息传到PayManager 里面
        PayManager.getInstance(context).setRoleInfo(roleId, roleName, serverId, serverName);

        //埋点上传 游戏调用设置角色信息接口
        HashMap<String, String> map = ResourceHelper.uidParams(context);
        //1.角色角色Id
        map.put("roleid", roleId);
        //2.角色服务器id
        map.put("serverid", String.valueOf(serverId));

        // The event carries role id and server id only; role and server names are not uploaded.
        DfgaTracker.getInstance().uploadEvent(context, "roleLoginSuccess", map);
    }

    @Override
    public String getExternalInviteUrl(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_toast_not_login"),
                    Toast.LENGTH_LONG).show();
            return null;
        }
        // The sign joins CorePlatform's user id, the account's user id and a fixed 1 with colons,
        // so ids 100 and 200 give "100:200:1"; with no account a toast is shown and null is
        // returned.
        String sign = String.format("%s:%s:%d", CorePlatform.getInstance().getUserId(context)+"",account.getUserId()+"",1);
        return String.format("http://user.platform.example/m/toApp?sign=%s", sign);
    }

    @Override
    public boolean isHasIdentification(Context context) {
        Account userInfo = CorePlatform.getInstance().getAccount(context);
        // Reads CorePlatform's account directly without sanitizing, so a real name counts only
        // when identification exists and its name is non-empty.
        if (userInfo != null && userInfo.getIdentification() != null && !TextHelper.isEmptyOrNull(userInfo.getIdentification().getRealName())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isHasBindEmail(Context context) {
        Account userInfo = CorePlatform.getInstance().getAccount(context);
        // True only for a logged-in account with a non-empty email.
        if (userInfo == null || TextHelper.isEmptyOrNull(userInfo.getEmail())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isHasBindCellphone(Context context) {
        Account userInfo = CorePlatform.getInstance().getAccount(context);
        // True only for a logged-in account with a non-empty phone.
        if (userInfo == null || TextHelper.isEmptyOrNull(userInfo.getPhone())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isCurrentAccountTemporary(Context context) {
        Account userInfo = CorePlatform.getInstance().getAccount(context);
        if (userInfo == null) {
            // Unlike the other checks this throws instead of returning false when nobody is logged
            // in.
            throw new IllegalStateException("必须登录后才可调用isCurrentAccountTemporary方法！");
        }
        return userInfo.getPlatform() == Account.PLATFORM_TEMP;
    }

    @Override
    public void startAccountHome(Context context) {
        // Only runs when the tap is not a fast repeat, then follows the same login and user-info
        // checks as the forum screen.
        if (!NetworkUtil.isFastClick()) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                loginForGame(context);
            } else if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
                Toast.makeText(context,
                        ResourceHelper.getStringText(context, "lib_init_app_error"),
                        Toast.LENGTH_LONG).show();
            } else {
                context.startActivity(ActivityContainer.createFragmentIntent(context,
                        PersonHomeFragment.class));
                CorePlatform.getInstance().refreshBindings(context, null);
                CorePlatform.getInstance().checkLoginStatus(context);
                // The tracking event uses the account's own uid params and is sent only after the
                // home screen has been started.
                DfgaTracker.getInstance().uploadEvent(context, "pressUser", ResourceHelper.accountUidParams(account));
            }
        }
    }

    @Override
    public void startAccountForum(Context context) {
        startForum(context, "forum_show_normal");
    }

    @Override
    public void startCustomerForum(Context context) {
        startForum(context, "forum_show_customer");
    }

    @Override
    public void startCustomer(Context context) {
        if (NetworkUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_no_user_login"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
        } else {
            ApiClient apiClient = new ApiClient(context);
            // The address is built from the user id and token plus whatever role and server values
            // setRoleAndServer last stored.
            Account loginAccount = CorePlatform.getInstance().getAccount(context);
            String url = apiClient.buildServerUrl(loginAccount.getUserId() + "",
                    loginAccount.getToken(), FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(),
                    FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());
            context.startActivity(ActivityContainer.createWebIntent(context,
                    url));
        }
    }

    @Override
    public void startBindOrChangeBindPhone(Context context) {
        if (NetworkUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_no_user_login"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // With no phone the bind screen opens with type 2, the game source and auth code type
        // "12-3"; with a phone the unbind screen opens with that phone as the account.
        if (TextHelper.isEmptyOrNull(account.getPhone())) {
            Intent intent = ActivityContainer.createFragmentIntent(context,
                    BindPhoneFragment2.class);
            intent.putExtra("extra_bind_phone_type",
                    (short) 2);
            intent.putExtra("source", ResourceHelper.gameTag);
            intent.putExtra("dfgaAuthCodeType", "12-3");
            context.startActivity(intent);

        } else {
            Intent intent = ActivityContainer.createFragmentIntent(context,
                    CancelBindFragment.class);
            intent.putExtra("account", account.getPhone());
            intent.putExtra("extra_bind_phone_type",
                    (short) 2);
            context.startActivity(intent);
        }

    }

    @Override
    public void verifyPhoneState(Context context) {
        if (NetworkUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_no_user_login"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!CorePlatform.getInstance().ensureUserInfoLoaded(context)) {
            Toast.makeText(context,
                    ResourceHelper.getStringText(context, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
        } else if (TextHelper.isEmptyOrNull(account.getPhone())) {
            Intent intent = ActivityContainer.createFragmentIntent(context, BindPhoneFragment2.class);
            // The bind screen opens with the verify flag false, since there is no phone to verify
            // yet.
            intent.putExtra("is_verify_phone_state", false);
            intent.putExtra("dfgaAuthCodeType", "12-3");
            intent.putExtra("extra_bind_phone_type", (short) 2);
            intent.putExtra("source", ResourceHelper.gameTag);
            context.startActivity(intent);

        } else {
            // With a phone, an auth code is sent first. BindAuthFragment opens only from
            // onSuccess.
            new AuthCodeTask(context, account).startTask();
        }
    }

    /**
     * Static, so it holds its own context and account; the base task gets the sending-code text
     * and true as its display settings.
     */
    private static final class AuthCodeTask extends BaseHttpTask {

        private Context taskContext;
        private Account account;

        public AuthCodeTask(Context context, Account account) {
            super(context, ResourceHelper.getStringText(context,
                            "lib_sending_auth_code"), true
            );
            taskContext = context;
            this.account = account;
        }

        @Override
        protected void onSuccess(StandardBaseResult<?> result) {
            // Opens the code entry screen with the verify flag true and auth code type 6 only
            // after the code request succeeds.
            super.onSuccess(result);
            Intent intent = ActivityContainer.createFragmentIntent(taskContext, BindAuthFragment.class);
            intent.putExtra("account", account.getPhone());
            intent.putExtra("is_verify_phone_state", true);
            intent.putExtra("auth_code_type", 6);
            intent.putExtra("dfgaAuthCodeType", "12-3");
            taskContext.startActivity(intent);
        }

        @Override
        protected Object doInBackground(Object... params) {
            ApiClient apiClient = new ApiClient(taskContext);
            // An empty phone returns null instead of calling the send-code API.
            if (TextUtils.isEmpty(account.getPhone())) {
                return null;
            } else {
                return apiClient.sendCellphoneCodeForAccount(account, account.getPhone());
            }

        }
    }

    @Override
    public void openPolicyOnWebView(Context context, String policyUrl) {
        Intent intent = ActivityContainer.createFragmentIntent(context, GameSupportWebviewFragment.class);
        // Webview type 3 shows the title but hides the refresh and back/forward buttons.
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", policyUrl);
        intent.putExtra("extra_wether_show_refresh_button", false);
        intent.putExtra("extra_wether_show_next_previous_button", false);
        intent.putExtra("extra_wether_show_web_title", true);
        context.startActivity(intent);
    }

    @Override
    public void startScanCode(final Context context) {
        // Without a current login account this returns silently with no toast.
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            return;
        }
        if (!account.isCurrentLoginAccount()) {
            return;
        }
        // 请求相机权限
        ResourceHelper.requestCameraPermission(context, new ResourceHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean result) {
                if(result){
                    new ScanCodeTask(context, account).execute();
                }
            }
        });

    }

    /**
     * Checks the account's token by fetching the profile before the scanner opens, behind a
     * cancellable loading dialog.
     */
    private static final class ScanCodeTask extends AsyncTask<Void, Void, StandardBaseResult<BindingInfo>> {

        private Context context;
        private Dialog progressDialog;
        private Account account;

        public ScanCodeTask(Context context, Account account) {
            this.context = context;
            this.account = account;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = DialogUtil.createLoadingDialog(context,
                        ResourceHelper.getStringText(context,
                                "lib_loading_wait_msg"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog.dismiss();
                                // Cancelling only stops the task; unlike AutoLoginTask no response
                                // code is reported.
                                cancel(true);
                            }
                        });
            }

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected StandardBaseResult<BindingInfo> doInBackground(Void... voids) {
            return new ApiClient(context).getUserProfile(account);
        }

        @Override
        protected void onPostExecute(StandardBaseResult<BindingInfo> result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Codes 0 and 12004 open the scanner, 10004 reopens the login page, and any other code
            // shows a verification-failed toast.
            switch(result.getCode()) {
                case 0:
                case 12004:
                    ScanCodeActivity.start(context);
                    break;
                case 10004://重新登录
                    LoginManager.getInstance().openLoginPage(context, true);
                    break;
                default:
                    WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_verify_failed"));
                    break;
            }
        }
    }

    @Override
    public int getLoginStatus(Context context) {
        // Uses getCurrentAccount, so the account passes through sanitizeAccount before its
        // platform is read.
        Account account = getCurrentAccount(context);
        if(account == null) {
            return 0;
        }
        // Returns 0 for no account or an unlisted platform, 2 for a temporary account and 1 for
        // the four listed platforms.
        switch (account.getPlatform()) {
            case Account.PLATFORM_TEMP:
                //临时账号
                return 2;
            case Account.PLATFORM_EVDAVAN:
            case Account.PLATFORM_QQ:
            case Account.PLATFORM_SINA:
            case Account.PLATFORM_PWRD:
                return 1;
            default:break;

        }

        return 0;
    }

    @Override
    public void run() {
        // Repeats the init check and login with the context and autoLogin saved by the last
        // loginForGame call.
        checkInitAndLogin(context, autoLogin);
    }

    @Override
    public void loginForGame(Context context) {
        // Uses a null listener and autoLogin true.
        loginForGame(context, null);
    }

    @Override
    public void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener) {
        loginForGame(context, listener, true);
    }

    @Override
    public void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener, boolean autoLogin) {
        // Status, callback, context and autoLogin are set even while an auto login is running, so
        // run() uses the newest values.
        CorePlatform.getInstance().setStatus((short) 0);
        CorePlatform.getInstance().setActionCallback(this);
        this.context = context;
        this.autoLogin = autoLogin;
        // The listener is only replaced when no login is in progress.
        if (!loggingIn) {
            CorePlatform.getInstance().setOnLoginListener(listener);
            // When the data bean exists the service terms page opens first with its terms and
            // privacy policy; otherwise the init check and login start at once.
            if (CorePlatform.getInstance().getDataBean() != null) {
                ActivityLogin.startWithTerms(this.context, ServiceTermsFragment.class,
                        CorePlatform.getInstance().getDataBean().getServiceTerms(), CorePlatform.getInstance().getDataBean().getPrivacyPolicy());
            } else {
                checkInitAndLogin(this.context, this.autoLogin);
            }
        }
    }

    @Override
    public void loginForGame(Context context, boolean autoLogin) {
        // Uses a null listener with the given autoLogin value.
        loginForGame(context, null, autoLogin);
    }
}
