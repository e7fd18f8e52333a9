package com.evdavan.sdk.ui.login;

import static com.evdavan.sdk.ui.login.LoginFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.ui.SdkScreens;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AccountManager;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.standin.SdkLoginRoutes;
import com.tortatix.standin.SdkRoutes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.account.BindAuthFragment;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.share.ShareToWeiboFragment;

import java.time.Duration;

import com.tortatix.standin.StandInServer;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import com.evdavan.sdk.manager.AppPreferences;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screens' jobs, started from EvdavanPlatform against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final List<Integer> results = new ArrayList<>();

    @BeforeClass
    public static void server() {
        startServer();
    }

    @After
    public void signOut() {
        signOutAll();
    }

    /** What initAppInfo leaves behind: the game's app id and key, no one signed in, no terms. */
    @Before
    public void init() {
        CorePlatform.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), 1001, APP_KEY, 7);
        CorePlatform.getInstance().setDataBean(null);
        SdkLoginRoutes.bindPhoneOnThirdLogin = false;
        signOutAll();
    }

    /** A user who logged in here before and logged out: the account is saved with its token. */
    private static Account savedAccount(String phone) {
        SdkRoutes.User user = SdkLoginRoutes.addUser(phone, "secret123");
        Account account = new Account();
        account.setUserId((int) user.userId);
        account.setToken(user.token);
        account.setUserName(phone);
        account.setPhone(phone);
        account.setPlatform((short) 0);
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
        CorePlatform.getInstance().clearAccount(RuntimeEnvironment.getApplication(), account);
        return account;
    }

    private SelectAccountFragment selectAccountPage() throws Exception {
        EvdavanPlatform.getInstance().loginForGame(game(), results::add, false);
        ActivityStartAccount page = next(ActivityStartAccount.class);
        return (SelectAccountFragment) page.getCurrentFragment();
    }

    /** The game's start (init, initAppInfo, loginForGame) on a device that has not agreed to the terms: the server's init answer asks for them. */
    private static ActivityLogin termsPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = game();
        List<Integer> inits = new ArrayList<>();
        EvdavanPlatform.getInstance().init(game, inits::add);
        Robolectric.buildActivity(PermissionSupportActivity.class, SdkScreens.started(PermissionSupportActivity.class)).setup();
        waitFor(() -> inits.contains((int) EvdavanPlatform.INIT_SUCCESS));
        // A second start in one test waits for its own init answer, not the first one's terms.
        CorePlatform.getInstance().setDataBean(null);
        EvdavanPlatform.getInstance().initAppInfo(game, 1001, APP_KEY);
        waitFor(() -> CorePlatform.getInstance().getDataBean());
        EvdavanPlatform.getInstance().loginForGame(game);
        return next(ActivityLogin.class);
    }

    /** Declining twice closes the login and the next one asks again; agreeing reports it and goes on to login. */
    @Test
    public void termsUntilAgreed() throws Exception {
        ActivityLogin page = termsPage();
        click(page, "lib_serveTerms_disagreeButton");
        assertFalse(page.isFinishing());
        click(page, "lib_serveTerms_disagreeButton");
        assertTrue(page.isFinishing());

        page = termsPage();
        click(page, "lib_serveTerms_agreeButton");
        waitFor(() -> received("/m/newApi/mobile/serviceTerms"));
        assertNull(CorePlatform.getInstance().getDataBean());
        next(ActivityStartAccount.class);
    }

    /** Logging in with a saved account's token ends the game's login with success. */
    @Test
    public void savedAccountLogin() throws Exception {
        savedAccount("13800000001");
        SelectAccountFragment page = selectAccountPage();
        click(page.getActivity(), "lib_login_layout");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertNotNull(received("/m/newApi/getUserInfo"));
    }

    /** Deleting the only saved account (after confirming) leads to phone login. */
    @Test
    public void deleteSavedAccount() throws Exception {
        Account account = savedAccount("13800000002");
        SelectAccountFragment page = selectAccountPage();
        int row0 = page.accountList.indexOf(page.selectedAccount);
        assertEquals(account.getUserId(), page.selectedAccount.getUserId());
        View row = page.accountAdapter.getView(row0, null, new FrameLayout(page.getActivity()));
        row.findViewById(page.getResId("lib_delete", "id")).performClick();
        ShadowDialog.getLatestDialog().findViewById(page.getResId("positiveButton", "id")).performClick();
        idle();
        for (Account a : AccountDBManager.getInstance(page.getActivity()).getAccountList()) {
            assertFalse(a.getUserId() == account.getUserId());
        }
    }

    /** Deleting the chosen one of two saved accounts chooses the other, shown as the e-mail account it is. */
    @Test
    public void deleteSelectedAccountShowsTheOther() throws Exception {
        Account mail = savedAccount("13800000003");
        mail.setPhone(null);
        mail.setEmail("left@mail.test");
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), mail);
        CorePlatform.getInstance().clearAccount(RuntimeEnvironment.getApplication(), mail);
        Account phone = savedAccount("13800000007");
        SelectAccountFragment page = selectAccountPage();
        for (Account a : page.accountList) {
            if (a.getUserId() == phone.getUserId()) {
                page.selectedAccount = a;
            }
        }
        View row = page.accountAdapter.getView(page.accountList.indexOf(page.selectedAccount), null, new FrameLayout(page.getActivity()));
        row.findViewById(page.getResId("lib_delete", "id")).performClick();
        ShadowDialog.getLatestDialog().findViewById(page.getResId("positiveButton", "id")).performClick();
        idle();
        assertEquals(mail.getUserId(), page.selectedAccount.getUserId());
        ImageView tip = (ImageView) view(page.getActivity(), "lib_platform_tip");
        assertEquals(page.getResId("lib_platform_tip_evdavan_email", "drawable"), shadowOf(tip.getDrawable()).getCreatedFromResId());
    }

    /** No saved account: the game's login opens the phone entry. */
    private PhoneLoginFragment phonePage() throws Exception {
        EvdavanPlatform.getInstance().loginForGame(game(), results::add, false);
        ActivityStartAccount page = next(ActivityStartAccount.class);
        return (PhoneLoginFragment) page.getCurrentFragment();
    }

    /** The code login of a phone without a password: the SMS code is asked and typed in. */
    private ActivityAuthCode codeLogin(String phone) throws Exception {
        PhoneLoginFragment page = phonePage();
        type(page.getActivity(), "lib_account", phone);
        click(page.getActivity(), "lib_next");
        ActivityAuthCode codePage = next(ActivityAuthCode.class);
        typeCode(codePage, SdkLoginRoutes.lastCode(phone));
        return codePage;
    }

    /** The password page of a phone with a password. */
    private PwdLoginFragment passwordPage(String phone) throws Exception {
        SdkLoginRoutes.addUser(phone, "secret123");
        PhoneLoginFragment page = phonePage();
        type(page.getActivity(), "lib_account", phone);
        click(page.getActivity(), "lib_next");
        return (PwdLoginFragment) waitFor(() -> {
            BaseFragment f = ((BaseActivity) page.getActivity()).getCurrentFragment();
            return f instanceof PwdLoginFragment ? f : null;
        });
    }

    /** The country codes come from the server; the one picked goes with the phone. */
    @Test
    public void phoneEntryWithCountryCode() throws Exception {
        SdkLoginRoutes.addUser("61234567", null);
        PhoneLoginFragment page = phonePage();
        waitFor(() -> page.countryList.size() == 3);
        click(page.getActivity(), "lib_select_country_layout");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("852", ((TextView) view(page.getActivity(), "lib_select_country_text")).getText().toString());
        type(page.getActivity(), "lib_account", "61234567");
        click(page.getActivity(), "lib_next");
        next(ActivityAuthCode.class);
        StandInServer.Request sent = received("/m/newApi/sendPhoneCaptchaWithOutLogin");
        assertEquals("2", sent.param("areaCodeId"));
        assertEquals("61234567", sent.param("cellphone"));
    }

    /** The SMS code logs the user in; the game hears of the success. */
    @Test
    public void smsCodeLogin() throws Exception {
        SdkLoginRoutes.addUser("13800000004", null);
        ActivityAuthCode codePage = codeLogin("13800000004");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("13800000004", CorePlatform.getInstance().getAccount(codePage).getUserName());
    }

    /** The code page shows; after the countdown the code can be sent again, or by voice (template 17). */
    @Test
    public void smsCodeResendAndVoice() throws Exception {
        SdkLoginRoutes.addUser("13800000005", null);
        PhoneLoginFragment page = phonePage();
        type(page.getActivity(), "lib_account", "13800000005");
        click(page.getActivity(), "lib_next");
        ActivityAuthCode codePage = next(ActivityAuthCode.class);
        assertTrue(view(codePage, "lib_auth_code_view").isShown());
        assertFalse(view(codePage, "lib_again_send").isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        int before = StandInServer.get().received().size();
        click(codePage, "lib_receive_voice_auth_code");
        StandInServer.Request voice = waitFor(() -> StandInServer.get().received().size() > before
                ? StandInServer.get().received().get(before) : null);
        assertEquals("17", voice.param("type"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(codePage, "lib_again_send");
        StandInServer.Request again = waitFor(() -> StandInServer.get().received().size() > before + 1
                ? StandInServer.get().received().get(before + 1) : null);
        assertEquals("16", again.param("type"));
    }

    /** A phone with a password gets the password page; empty fields are refused. */
    @Test
    public void phonePasswordLogin() throws Exception {
        PwdLoginFragment pwdPage = passwordPage("13800000006");
        int logins = count("/m/newApi/secureLogin");
        click(pwdPage.getActivity(), "lib_login_button");
        assertEquals(pwdPage.getResString("lib_account_or_password_not_null"), ShadowToast.getTextOfLatestToast());
        assertEquals(logins, count("/m/newApi/secureLogin"));
        type(pwdPage.getActivity(), "lib_password", "secret123");
        click(pwdPage.getActivity(), "lib_login_button");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
    }

    /** Turning the device on the password page keeps the phone (not its masked form) for the login. */
    @Test
    public void phonePasswordLoginAfterTurning() throws Exception {
        PwdLoginFragment pwdPage = passwordPage("13800000021");
        type(pwdPage.getActivity(), "lib_password", "secret123");
        pwdPage.onConfigurationChanged(pwdPage.getResources().getConfiguration());
        click(pwdPage.getActivity(), "lib_login_button");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("13800000021", CorePlatform.getInstance().getAccount(pwdPage.getActivity()).getUserName());
    }

    /** The game's e-mail login signs a known user in with e-mail and password. */
    @Test
    public void emailPasswordLogin() throws Exception {
        SdkLoginRoutes.addUser("player@mail.example", "secret123");
        EvdavanPlatform.getInstance().doEvdavanLogin(game(), results::add);
        ActivityLogin page = next(ActivityLogin.class);
        type(page, "lib_email", "player@mail.example");
        type(page, "lib_password", "secret123");
        click(page, "lib_login_button");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("player@mail.example", CorePlatform.getInstance().getAccount(page).getUserName());
    }

    /** QQ and Weibo (the login options init saved) sign in through their SDKs' tokens; a Weibo player then shares at once. */
    @Test
    public void qqAndWeiboLogin() throws Exception {
        AppPreferences.saveLoginOptionConfig(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(1, 2)));
        AppPreferences.saveQqAppId(RuntimeEnvironment.getApplication(), "qq-stand-in");
        AppPreferences.saveSinaAppKey(RuntimeEnvironment.getApplication(), "sina-stand-in");
        PhoneLoginFragment page = phonePage();
        page.qqLoginButton.performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertTrue(CorePlatform.getInstance().getAccount(page.getActivity()).getUserName().startsWith("qq_"));

        results.clear();
        init();
        page = phonePage();
        page.weiboLoginButton.performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertTrue(CorePlatform.getInstance().getAccount(page.getActivity()).getUserName().startsWith("weibo_"));
        EvdavanPlatform.getInstance().shareToSinaWeibo(game(), "Top score", null);
        Intent share = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ShareToWeiboFragment.class, share.getSerializableExtra("fragmentClazz"));
    }

    /** A QQ user the server asks for a phone binds one during login, then is logged in. */
    @Test
    public void bindPhoneDuringQqLogin() throws Exception {
        AppPreferences.saveLoginOptionConfig(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(1)));
        AppPreferences.saveQqAppId(RuntimeEnvironment.getApplication(), "qq-stand-in");
        SdkLoginRoutes.bindPhoneOnThirdLogin = true;
        phonePage().qqLoginButton.performClick();
        ActivityContainer bind = next(ActivityContainer.class);
        assertTrue(results.isEmpty());
        type(bind, "lib_bind_account", "13700000014");
        click(bind, "lib_confirm");
        String code = waitFor(() -> SdkLoginRoutes.lastCode("13700000014"));
        waitFor(() -> bind.getCurrentFragment() instanceof BindAuthFragment);
        typeCode(bind, code);
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("13700000014", received("/m/newApi/checkPhoneCaptchaAndBind").param("newCellphone"));
    }

    /** The partner login page's answer (the /m/home redirect) signs the user in. */
    @Test
    public void partnerWebLogin() throws Exception {
        EvdavanPlatform.getInstance().doTortatixLogin(game(), results::add);
        ActivityLogin page = next(ActivityLogin.class);
        WebView web = (WebView) view(page, "lib_webview");
        String loginPage = waitFor(() -> shadowOf(web).getLastLoadedUrl());
        String answer = SdkScreens.fetch(loginPage.substring(0, loginPage.indexOf('?')) + "/login?username=partner1&password=secret123");
        String home = answer.substring(answer.indexOf("id='home' href='") + 16, answer.indexOf("'>继续"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(home)));
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("partner1", CorePlatform.getInstance().getAccount(page).getUserName());
    }

    /** A refused partner login shows the server's message, also when it names an error. */
    @Test
    public void partnerWebLoginRefusedShowsTheMessage() throws Exception {
        EvdavanPlatform.getInstance().doTortatixLogin(game(), results::add);
        ActivityLogin page = next(ActivityLogin.class);
        WebView web = (WebView) view(page, "lib_webview");
        waitFor(() -> shadowOf(web).getLastLoadedUrl());
        String home = StandInServer.get().url() + "/m/home?error=1&msg=" + Uri.encode("账号异常(error 1002)");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(home)));
        assertEquals("账号异常(error 1002)", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** With five login options the last two sit on the "more" page; e-mail opens there. */
    @Test
    public void moreLoginMethods() throws Exception {
        AppPreferences.saveLoginOptionConfig(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(1, 2, 3, -1, 0)));
        PhoneLoginFragment page = phonePage();
        page.moreLoginButton.performClick();
        idle();
        MoreLoginFragment more = (MoreLoginFragment) ((BaseActivity) page.getActivity()).getCurrentFragment();
        assertNotNull(more.accountLoginButton);
        more.emailLoginButton.performClick();
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmailLoginFragment.class, email.getSerializableExtra("fragmentClazz"));
    }

    /** Forgot password by e-mail: code, new password, then signed in with it. */
    @Test
    public void forgotPasswordByEmail() throws Exception {
        SdkRoutes.User user = SdkLoginRoutes.addUser("forgot@mail.test", "old-secret");
        EvdavanPlatform.getInstance().doEvdavanLogin(game(), results::add);
        click(next(ActivityLogin.class), "lib_forget_password");
        ActivityRegister register = next(ActivityRegister.class);
        type(register, "lib_account", "forgot@mail.test");
        click(register, "lib_confirm");
        ActivityAuthCode codePage = next(ActivityAuthCode.class);
        typeCode(codePage, SdkLoginRoutes.lastCode("forgot@mail.test"));
        waitFor(() -> codePage.getCurrentFragment() instanceof ResetPasswordFragment);
        type(codePage, "lib_password", "new-secret");
        click(codePage, "lib_confirm");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("new-secret", user.password);
    }

    /** The page's navigation to the URL, as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /** An inactive account gets the activation page after login; the code activates it. */
    @Test
    public void activationCode() throws Exception {
        SdkLoginRoutes.addUser("13800000013", null);
        SdkLoginRoutes.requireActivation("13800000013", "ACT-2026");
        codeLogin("13800000013");
        ActivityContainer activate = next(ActivityContainer.class);
        assertTrue(results.isEmpty());
        type(activate, "lib_input_activation_num", "ACT-2026");
        click(activate, "lib_submit");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
    }

    /** A number signed up by its code is offered a password; the one set goes to the server. */
    @Test
    public void setPasswordAfterCodeLogin() throws Exception {
        codeLogin("13800000011");
        ActivityLogin setPage = next(ActivityLogin.class);
        type(setPage, "lib_password", "secret123");
        click(setPage, "lib_confirm");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals("secret123", received("/m/newApi/createNewPassword").param("newPwd"));
    }

    /** Skipping the password ends the login all the same. */
    @Test
    public void skipPasswordAfterCodeLogin() throws Exception {
        codeLogin("13800000012");
        int passwords = count("/m/newApi/createNewPassword");
        click(next(ActivityLogin.class), "lib_skip");
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
        assertEquals(passwords, count("/m/newApi/createNewPassword"));
    }

    /** A code login validated without real name (12004): the forced real-name page opens. */
    private ActivityRealName realNamePage(String phone) throws Exception {
        SdkLoginRoutes.addUser(phone, null);
        SdkLoginRoutes.requireRealName(phone);
        codeLogin(phone);
        ActivityRealName page = next(ActivityRealName.class);
        assertTrue(results.isEmpty());
        return page;
    }

    /** The real name submitted during login ends the login. */
    @Test
    public void realNameDuringLogin() throws Exception {
        ActivityRealName page = realNamePage("13800000015");
        type(page, "lib_real_name_input_edit_text", "\u738b\u5c0f\u660e");
        type(page, "lib_ID_number_input_edit_text", "11010519491231002X");
        type(page, "lib_contact_input_edit_text", "13800000015");
        click(page, "lib_real_name_authenticate_confirm_button");
        ShadowDialog.getLatestDialog().findViewById(page.getResId("positiveButton", "id")).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGIN_SUCCESS), results.get(0));
    }

    /** Leaving the real-name page warns; confirming the exit goes back to the login page. */
    @Test
    public void realNameDuringLoginExit() throws Exception {
        ActivityRealName page = realNamePage("13800000016");
        page.onBackPressed();
        idle();
        assertTrue(page.getCurrentFragment() instanceof TipsWarnFragment);
        click(page, "leftBtn");
        next(ActivityStartAccount.class);
        assertTrue(results.isEmpty());
    }
}
