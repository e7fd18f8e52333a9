/*
 * Runs a third-party login, or the completion of the current account, inside a WebView. Fragment
 * arguments set the platform number and the action type, and buildLoginUrl uses them to pick the
 * start address from a WebViewUrl. A custom WebViewClient watches every redirect. One that
 * contains /m/home has its query split into parts, which go to handleCompleteResult in the
 * completion flow or to handleLoginResult otherwise. handleLoginResult builds an Account, and if
 * the user id is positive, LoginTask checks it and logs it in on the server. WebView load errors
 * are uploaded as thirdLoginUrlError events.
 */
package com.evdavan.sdk.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindingInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.BufferedInputStream;
import java.net.URLDecoder;
import java.util.HashMap;

public class ThirdLoginFragment extends BaseWebViewCertainFragment {
    /**
     * The value account_type_complete selects the completion flow; any other value, or null,
     * selects the login flow.
     */
    private String actionType;
    private boolean hasPlatform;
    /**
     * This is 0 when the arguments lack it. buildLoginUrl returns an address only for 2 and 3.
     */
    private short platform;

    /**
     * Logs in the account built from the redirect. doInBackground first checks the third-party
     * account and calls thirdLogin only when that check returns code 0. onSuccess then either
     * opens the bind-phone page or completes the login, and onFailure reports the failure and
     * closes the page.
     */
    private final class LoginTask extends BaseHttpTask {
        private Account account;

        public LoginTask(Account account) {
            super(ThirdLoginFragment.this.mContext, "", false, true);
            this.account = account;
        }

        @Override
        protected final void showAccountError() {
            super.showAccountError();
            // An account error also ends the web login: the WebView stops and the activity
            // finishes.
            ThirdLoginFragment.this.closeLoginPage();
        }

        @Override
        protected final void onSuccess(StandardBaseResult<?> result) {
            Account account = (Account) result.getResult();
            // A null result does nothing, and the page stays open.
            if (account != null) {
                if (account.isSetThirdCellphone()) {
                    // The hosting activity must implement LoginManager.Validator, or this cast
                    // throws. Its check result is passed on to the bind-phone page.
                    boolean checkPass = ((LoginManager.Validator) ThirdLoginFragment.this.getActivity()).check();
                    LoginManager.getInstance();
                    LoginManager.openBindPhonePage(ThirdLoginFragment.this.mContext, checkPass);
                    ThirdLoginFragment.this.finishActivity();
                    return;
                }
                ThirdLoginFragment.this.closeLoginPage();
                LoginManager.getInstance();
                LoginManager.reportLoginSuccess(ThirdLoginFragment.this.mContext, ResourceHelper.userKey);
                // closeLoginPage above has already asked the activity to finish. When the check
                // passes, handleLoginAccount takes over. Otherwise the account is refreshed and
                // finishActivity is also called.
                if (((LoginManager.Validator) ThirdLoginFragment.this.getActivity()).check()) {
                    LoginManager.getInstance();
                    LoginManager.handleLoginAccount(ThirdLoginFragment.this.mContext);
                    return;
                }
                LoginManager.getInstance();
                LoginManager.refreshAccount(ThirdLoginFragment.this.mContext);
                ThirdLoginFragment.this.finishActivity();
            }
        }

        @Override
        protected final void onFailure(StandardBaseResult<?> result) {
            LoginManager.getInstance();
            LoginManager.reportLoginFail(ThirdLoginFragment.this.mContext, ResourceHelper.getPlatformName(this.account), ResourceHelper.userKey, result);
            ThirdLoginFragment.this.closeLoginPage();
        }

        @Override
        protected final boolean cancelIfOffline() {
            if (NetworkUtil2.getInstance(ThirdLoginFragment.this.mContext).isNetworkAvailable()) {
                // Online, the base check decides. Offline, the task cancels itself and returns
                // true without calling the base method.
                return super.cancelIfOffline();
            }
            cancel(true);
            return true;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            LoginManager.getInstance();
            Context context = ThirdLoginFragment.this.mContext;
            Account loginAccount = this.account;
            // The platform from the fragment arguments is set on the account before thirdLogin,
            // replacing any flag the redirect supplied.
            short loginPlatform = ThirdLoginFragment.this.platform;
            ApiClient apiClient = new ApiClient(context);
            StandardBaseResult<BindingInfo> checkResult = apiClient.checkThirdAccount(loginAccount);
            // It starts empty, so a failed check still returns a result object that can carry the
            // check's code.
            StandardBaseResult<Account> result = new StandardBaseResult<>();
            if (checkResult.getCode() == 0) {
                loginAccount.setPlatform(loginPlatform);
                result = apiClient.thirdLogin(loginAccount);
                // Nothing is saved unless the code is 0 and an account is present.
                if (result.getCode() == 0 && result.getResult() != null) {
                    AccountManager.getInstance();
                    AccountManager.saveAccount(context, result.getResult());
                    Account savedAccount = result.getResult();
                    // Token and platform are saved only in the cellphone case, which is the case
                    // onSuccess sends to the bind-phone page.
                    if (savedAccount.isSetThirdCellphone()) {
                        LoginManager.saveUserToken(context, savedAccount.getUserId(), savedAccount.getToken());
                        LoginManager.savePlatform(context, savedAccount.getPlatform());
                    }
                    // The check code stays 0, so the login call's own code is what the caller
                    // gets.
                    checkResult.setCode(0);
                }
            } else if (checkResult.getCode() == 12004) {
                // The third-party account still needs binding; keep what is required for it
                LoginManager.saveUserToken(context, loginAccount.getUserId(), loginAccount.getToken());
                LoginManager.saveBindingInfo(context, checkResult.getResult());
            }
            // A nonzero check code is copied onto the returned result; otherwise the login call's
            // code is kept.
            if (checkResult.getCode() != 0) {
                // Example: a check code of 12004 returns the empty result with code 12004. A check
                // code of 0 followed by a login code of 5 returns 5.
                result.setCode(checkResult.getCode());
            }
            return result;
        }

        @Override
        protected final void onRetry() {
            // After the base retry handling, this opens the real-name page with the login key, the
            // user key and the platform name, then finishes the activity.
            super.onRetry();
            boolean checkPass = ((LoginManager.Validator) ThirdLoginFragment.this.getActivity()).check();
            LoginManager.getInstance();
            LoginManager.openRealNamePageWithOptions(ThirdLoginFragment.this.mContext, true, checkPass, ResourceHelper.loginKey, true, ResourceHelper.userKey, ResourceHelper.getPlatformName(this.account));
            ThirdLoginFragment.this.finishActivity();
        }
    }

    private final class ThirdLoginWebViewClient extends BaseWebViewCertainFragment.MyBaseWebViewClient {
        private ThirdLoginWebViewClient() {
            super();
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Favicon requests are answered with an image from the app's assets,
            // empty_favicon.ico. If that asset cannot be opened, returning null lets the WebView
            // load the request itself.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        @TargetApi(21)
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Main-frame requests are never replaced; only sub-resource paths ending in
            // /favicon.ico are.
            if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
                return null;
            }
            try {
                return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        @TargetApi(21)
        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            // Missing favicons of sub resources are not reported
            if (request != null && !request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                return;
            }
            // Each event carries the uid params and the platform, plus the URL and the status when
            // they exist. Both the request and the response may be null here.
            HashMap params = ResourceHelper.uidParams(ThirdLoginFragment.this.mContext);
            params.put("type", String.valueOf(ThirdLoginFragment.this.platform));
            if (!(request == null || request.getUrl() == null)) {
                params.put("url", request.getUrl().toString());
            }
            if (response != null) {
                params.put("error", String.valueOf(response.getStatusCode()) + " " + response.getReasonPhrase());
            }
            DfgaTracker.getInstance();
            DfgaTracker.uploadEvent(ThirdLoginFragment.this.mContext, "thirdLoginUrlError", params);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This reports the same event as the HTTP-error path, but it always includes the
            // failing URL and the error code with its description.
            HashMap params = ResourceHelper.uidParams(ThirdLoginFragment.this.mContext);
            params.put("type", String.valueOf(ThirdLoginFragment.this.platform));
            params.put("url", failingUrl);
            params.put("error", String.valueOf(errorCode) + " " + description);
            DfgaTracker.getInstance();
            DfgaTracker.uploadEvent(ThirdLoginFragment.this.mContext, "thirdLoginUrlError", params);
        }

        @Override
        public final boolean urlIntercept(WebView view, String url) {
            // The query may carry the login token, so only the part before it is logged
            int queryStart = url == null ? -1 : url.indexOf('?');
            Logger2.log("ThirdLoginOrComplete", "url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
            // This returns true for the /m/home redirect and for the hand-off to a browser, and
            // false for any other URL.
            if (url.contains("/m/home")) {
                try {
                    // The whole URL is decoded before it is split, so an encoded & inside a value
                    // becomes a split point. Without a '?', indexOf gives -1 and the whole string
                    // is split.
                    String decoded = URLDecoder.decode(url);
                    String[] parts = decoded.substring(decoded.indexOf("?") + 1).split("&");
                    if (parts != null && parts.length > 0) {
                        if (!TextUtils.isEmpty(ThirdLoginFragment.this.actionType) && ThirdLoginFragment.this.actionType.equals("account_type_complete")) {
                            ThirdLoginFragment.this.handleCompleteResult(parts);
                            return true;
                        }
                        ThirdLoginFragment.this.handleLoginResult(parts);
                    }
                    // The redirect counts as handled even when no handler ran. A parse failure
                    // inside either handler is caught below and gives false.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // For platform 3, the password page opens in an outside browser instead of inside the
            // WebView.
            if (url.contains("passport.tortatix.com/password") && ThirdLoginFragment.this.platform == (short) 3) {
                ThirdLoginFragment.this.openOpenBrowser("https://passport.tortatix.com/password/");
                return true;
            }
            return false;
        }
    }

    private void closeLoginPage() {
        // The WebView stops loading even when the fragment has no activity; finish is called only
        // when there is one.
        this.mWebView.stopLoading();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void loadLoginUrl(WebViewUrl webViewUrl) {
        // A null address is skipped. The one that is loaded is kept in mWebViewUrl, so the alert
        // button and onStop can rebuild the same URL.
        if (webViewUrl != null) {
            this.mWebViewUrl = webViewUrl;
            this.mWebView.loadUrl(buildLoginUrl(this.mWebViewUrl));
        }
    }

    // Handles the redirect parameters after completing the current account with a third-party one
    private void handleCompleteResult(String[] parts) {
        // The stored current account is changed in place and saved again in the 0 and 10010
        // branches.
        Account account = this.mCorePlatform.getAccount(this.mContext);
        StandardBaseResult baseResult = new StandardBaseResult();
        for (String part : parts) {
            if (part.contains("error=")) {
                // Integer.parseInt throws on a non-numeric error value, and urlIntercept catches
                // the exception.
                baseResult.setCode(Integer.parseInt(part.substring(part.indexOf("=") + 1)));
            } else if (part.contains("msg=")) {
                baseResult.setMessage(part.substring(part.indexOf("=") + 1));
            }
        }
        // For -101, an alert opens whose button reloads the completion URL. The page is not closed
        // and no toast is shown.
        if (baseResult.getCode() == -101) {
            showAlertDialog(getResString("ThirdLoginFragment_alert"), new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ThirdLoginFragment.this.mWebView.loadUrl(ThirdLoginFragment.this.buildLoginUrl(ThirdLoginFragment.this.mWebViewUrl));
                }
            });
            this.mWebView.stopLoading();
            return;
        }
        // Code 0 saves the redirect nickname with the fragment's platform and sets activity result
        // 2. Code 10010 saves the nickname and the platform from the flag part. Every code except
        // -101 then shows the message and closes the page.
        if (baseResult.getCode() == 0) {
            Logger2.log("ThirdLoginOrComplete", "bind success");
            for (String part : parts) {
                if (part.contains("nickname=")) {
                    account.setNick(part.substring(part.indexOf("=") + 1));
                }
            }
            account.setPlatform(this.platform);
            AccountManager.getInstance();
            AccountManager.saveAccount(this.mContext, account);
            getActivity().setResult(2);
        } else if (baseResult.getCode() == 10010) {
            Logger2.log("ThirdLoginOrComplete", "bind failure " + parts[0] + " " + parts[1]);
            for (String part : parts) {
                if (part.contains("nickname=")) {
                    account.setNick(part.substring(part.indexOf("=") + 1));
                } else if (part.contains("flag=")) {
                    account.setPlatform(Short.parseShort(part.substring(part.indexOf("=") + 1)));
                    account.setPlatform(Short.parseShort(part.substring(part.indexOf("=") + 1)));
                }
            }
            AccountManager.getInstance();
            AccountManager.saveAccount(this.mContext, account);
        }
        WelcomeToast.showToast(this.mContext, baseResult.getMessage());
        closeLoginPage();
    }

    // Handles the redirect parameters after a third-party login
    private void handleLoginResult(String[] parts) {
        // This is a new account built only from the redirect parts; nothing comes from the stored
        // account.
        Account account = new Account();
        String msg = null;
        boolean hasError = false;
        // Keys are matched in this order ("error" as a prefix, the rest with contains), so a part
        // matching several keys takes the first branch. "isActive", "newLogin" and "error" match
        // without "=".
        for (String part : parts) {
            if (part.contains("userId=")) {
                // A userId that is not an integer throws, and urlIntercept catches the exception.
                account.setUserId(Integer.parseInt(part.substring(part.indexOf("=") + 1)));
            } else if (part.contains("username=")) {
                account.setUserName(part.substring(part.indexOf("=") + 1));
            } else if (part.contains("nickname=")) {
                account.setNick(part.substring(part.indexOf("=") + 1));
            } else if (part.contains("token=")) {
                account.setToken(part.substring(part.indexOf("=") + 1));
            } else if (part.contains("flag=")) {
                account.setPlatform(Short.parseShort(part.substring(part.indexOf("=") + 1)));
            } else if (part.contains("isActive")) {
                account.setActiveState(Boolean.parseBoolean(part.substring(part.indexOf("=") + 1)));
            } else if (part.contains("newLogin")) {
                account.setNewLogin(Boolean.parseBoolean(part.substring(part.indexOf("=") + 1)));
            } else if (part.startsWith("error")) {
                // Only error=1 sets the flag; other numbers leave it false.
                if (Short.parseShort(part.substring(part.indexOf("=") + 1)) == 1) {
                    hasError = true;
                }
            } else if (part.contains("msg=")) {
                msg = part.substring(part.indexOf("=") + 1);
            }
        }
        // A positive user id starts the server login. Otherwise the page closes after a toast: the
        // generic ThirdLoginFragment_4 text when msg is empty and error=1 came, else msg. Example:
        // "error=1" alone shows the resource text, and "error=0&msg=x" shows x.
        if (account.getUserId() > 0L) {
            new LoginTask(account).execute();
        } else {
            if (TextHelper.isEmptyOrNull(msg) && hasError) {
                WelcomeToast.showToast(this.mContext, getResString("ThirdLoginFragment_4"));
            } else {
                WelcomeToast.showToast(this.mContext, msg);
            }
            closeLoginPage();
        }
        // This check runs whether the task was started or the page was closed.
        if (account.isNewLogin()) {
            CorePlatform.getInstance().onRegisterSucceeded(account.getPlatform());
        }
    }

    /**
     * Picks one of four addresses from the action type and the platform. It returns null for
     * platforms other than 2 and 3, and for completion when there is no current account. Example:
     * platform 3 with no action type gives getPwLoginUrl.
     */
    final String buildLoginUrl(WebViewUrl webViewUrl) {
        if (TextUtils.isEmpty(this.actionType) || !this.actionType.equals("account_type_complete")) {
            if (this.platform == (short) 2) {
                return webViewUrl.getSinaLoginUrl(this.mContext);
            }
            if (this.platform == (short) 3) {
                return webViewUrl.getPwLoginUrl(this.mContext);
            }
        } else if (this.mCorePlatform.getAccount(this.mContext) != null) {
            if (this.platform == (short) 2) {
                return webViewUrl.getSinaCompleteUrl(this.mContext);
            }
            if (this.platform == (short) 3) {
                return webViewUrl.getPwCompleteUrl(this.mContext);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first; the base handler runs only when there is
        // no earlier page.
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Without arguments, the platform stays 0 and the action type stays null. That selects the
        // login flow, and buildLoginUrl then returns null.
        if (getArguments() != null) {
            this.platform = getArguments().getShort("platform", (short) 0);
            this.actionType = getArguments().getString("action_type");
            this.hasPlatform = this.platform != (short) 0;
        }
    }

    @Override
    protected void onInitTitle(boolean showReturn) {
        // This always passes true, whatever showReturn is.
        super.onInitTitle(true);
        showSolideLine();
        // Only platform 3 uploads the open event and sets its own title.
        if (this.platform == (short) 3) {
            DfgaTracker.getInstance();
            DfgaTracker.uploadEvent(this.mContext, "openTortaTixLoginView", ResourceHelper.emptyUidParams());
            this.mTitleLayout.setTitle(getResString("ThirdLoginFragment_3"));
        }
    }

    @Override
    protected void onInitViewDataAndAction() {
        // The control bar is hidden, yet its delete listener is still set. That listener casts the
        // activity to ActivityLogin, closes it with the platform and goes back.
        this.mControlLayout.setVisibility(View.GONE);
        this.mWebView.setWebViewClient(new ThirdLoginWebViewClient());
        this.mWebView.setWebChromeClient(new BaseWebViewCertainFragment.MyBaseWebChromeClient() {
        });
        this.mControlLayout.setDeleteListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((ActivityLogin) ThirdLoginFragment.this.getActivity()).closeWithAnimation(Short.valueOf(ThirdLoginFragment.this.platform));
                ThirdLoginFragment.this.goBack();
            }
        });
        // A non-null address returned by getAppInfo is loaded at once, and the callback loads any
        // address it delivers later. loadLoginUrl skips null on both paths.
        loadLoginUrl(this.mCorePlatform.getAppInfo(this.mContext, new CorePlatform.AddressCallback() {
            @Override
            public final void onAddressReady(WebViewUrl webViewUrl) {
                ThirdLoginFragment.this.loadLoginUrl(webViewUrl);
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // A confirm dialog still showing when the fragment stops is dismissed, and the login URL
        // is loaded again.
        if (this.mConfirmDialog != null && this.mConfirmDialog.isShowing()) {
            this.mConfirmDialog.dismiss();
            this.mWebView.loadUrl(buildLoginUrl(this.mWebViewUrl));
        }
    }
}
