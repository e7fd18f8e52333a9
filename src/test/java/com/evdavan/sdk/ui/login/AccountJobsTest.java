package com.evdavan.sdk.ui.login;

import static com.evdavan.sdk.ui.login.LoginFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.ui.SdkScreens;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.account.AccountManagerFragment;
import com.evdavan.sdk.ui.account.BindAuthFragment;
import com.evdavan.sdk.ui.account.BindChoiceFragment;
import com.evdavan.sdk.ui.account.BindPhoneFragment2;
import com.evdavan.sdk.ui.account.DeviceManageFragment;
import com.evdavan.sdk.ui.share.ShareToWeiboFragment;
import com.tortatix.standin.SdkLoginRoutes;
import com.tortatix.standin.SdkMessageRoutes;
import com.tortatix.standin.SdkRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The account screens' jobs, started from EvdavanPlatform for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() {
        startServer();
    }

    @After
    public void signOut() {
        signOutAll();
    }

    private Account account;
    private SdkRoutes.User user;

    /** A user signed in (as a login leaves it) after initAppInfo. */
    @Before
    public void signIn() throws Exception {
        CorePlatform.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), 1001, APP_KEY, 7);
        String phone = "139000" + (System.nanoTime() % 10000 + 10000);
        user = SdkLoginRoutes.addUser(phone, "secret123");
        user.cellphone = phone;
        user.nickname = "Player One";
        account = new Account();
        account.setUserId((int) user.userId);
        account.setToken(user.token);
        account.setUserName(phone);
        account.setPhone(phone);
        account.setNick("Player One");
        account.setPlatform((short) 0);
        account.setSecureScore("60");
        Thread.sleep(1100); // the SDK ignores a second tap within a second
        idle(); // the last test's account refreshes answer first, so this account stays the current one
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
    }

    private ActivityContainer accountHome() throws Exception {
        EvdavanPlatform.getInstance().startAccountHome(game());
        return next(ActivityContainer.class);
    }

    /** The account centre shows the account (one without phone or e-mail too) below its title, opens the help page and changes account. */
    @Test
    public void accountCentre() throws Exception {
        user.cellphone = "";
        account.setPhone(null);
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
        ActivityContainer home = accountHome();
        android.view.View content = view(home, "content_layout");
        assertTrue(content.getWidth() > 0 && content.getTop() >= view(home, "lib_title_layout").getBottom());
        assertEquals(content.getWidth(), view(home, "lib_divider_solid_line").getWidth()); // a line under the title
        assertFalse(view(home, "lib_account").isShown());
        assertTrue(view(home, "lib_account_nick").isShown() && view(home, "lib_change_account").isShown());
        assertEquals("Player One", ((TextView) view(home, "lib_account_nick")).getText().toString());
        assertEquals(String.valueOf(account.getUserId()), ((TextView) view(home, "lib_account_uid")).getText().toString());
        click(home, "lib_rl_user_help");
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://static.games.example/www/protocolList.html", help.getStringExtra("extra_url_to_load"));
        click(home, "lib_change_account");
        assertNull(CorePlatform.getInstance().getAccount(home));
    }

    /** The devices page lists the signed-in devices; forcing the other one offline. */
    @Test
    public void forceDeviceOffline() throws Exception {
        ActivityContainer home = accountHome();
        java.lang.reflect.Field loaded = home.getCurrentFragment().getClass().getDeclaredField("onlineDevices");
        loaded.setAccessible(true);
        waitFor(() -> ((java.util.List<?>) loaded.get(home.getCurrentFragment())).size() == 2);
        click(home, "lib_rl_device_manager");
        DeviceManageFragment devices = (DeviceManageFragment) home.getCurrentFragment();
        ListView list = (ListView) view(home, "lib_login_device_manage_list_view");
        assertEquals(2, list.getAdapter().getCount());
        android.view.View pc = list.getAdapter().getView(1, null, new FrameLayout(home));
        pc.findViewById(devices.getResId("lib_force_device_to_off_line", "id")).performClick();
        waitFor(() -> received("/m/newApi/offLineOneDevice"));
        assertEquals("pc-" + account.getUserId(), received("/m/newApi/offLineOneDevice").param("offLineDeviceId"));
    }

    /** Account management page; a nickname under 4 bytes is refused, a good one changed on the server and shown. */
    @Test
    public void changeNickname() throws Exception {
        click(accountHome(), "lib_rl_account_manager");
        ActivityContainer manage = next(ActivityContainer.class);
        click(manage, "lib_rl_nickname");
        type(manage, "lib_nick", "abc");
        click(manage, "lib_confirm");
        assertEquals("昵称的长度必须为4-16个字符！", ShadowToast.getTextOfLatestToast());
        type(manage, "lib_nick", "New Nick");
        click(manage, "lib_confirm");
        waitFor(() -> manage.getCurrentFragment() instanceof AccountManagerFragment);
        assertEquals("New Nick", received("/m/newApi/changeNickName").param("nickname"));
        assertEquals("New Nick", CorePlatform.getInstance().getAccount(manage).getNick());
    }

    /** Setting the password from account management: SMS code, then the new password. */
    @Test
    public void changePasswordFromSettings() throws Exception {
        click(accountHome(), "lib_rl_account_manager");
        ActivityContainer manage = next(ActivityContainer.class);
        click(manage, "lib_rl_modify_pwd");
        ActivityAuthCode codePage = next(ActivityAuthCode.class);
        assertEquals("10", received("/m/newApi/sendPhoneCaptchaWithOutLogin").param("type"));
        typeCode(codePage, SdkLoginRoutes.lastCode(account.getPhone()));
        waitFor(() -> codePage.getCurrentFragment() instanceof ResetPasswordFragment);
        type(codePage, "lib_password", "changed123");
        click(codePage, "lib_confirm");
        waitFor(() -> codePage.isFinishing());
        assertEquals("changed123", received("/m/newApi/updatePwdByPhone").param("newPwd"));
    }

    /** The game asks for real-name verification of the signed-in account. */
    @Test
    public void realNameForAccount() throws Exception {
        boolean[] finished = {false};
        EvdavanPlatform.getInstance().identification(game(), false, () -> finished[0] = true);
        ActivityContainer page = next(ActivityContainer.class);
        type(page, "lib_real_name_input_edit_text", "\u738b\u5c0f\u660e");
        type(page, "lib_ID_number_input_edit_text", "11010519491231002X");
        type(page, "lib_contact_input_edit_text", account.getPhone());
        click(page, "lib_real_name_authenticate_confirm_button");
        ShadowDialog.getLatestDialog().findViewById(page.getResId("positiveButton", "id")).performClick();
        waitFor(() -> finished[0]);
        assertEquals("11010519491231002X", CorePlatform.getInstance().getAccount(page).getIdentification().getIdNumber());
    }

    /** Binding an e-mail from account management: a code to the address binds it. */
    @Test
    public void bindEmail() throws Exception {
        click(accountHome(), "lib_rl_account_manager");
        ActivityContainer manage = next(ActivityContainer.class);
        click(manage, "lib_rl_email");
        String email = "p" + account.getUserId() + "@mail.test";
        type(manage, "lib_bind_account", email);
        click(manage, "lib_confirm");
        String code = waitFor(() -> SdkLoginRoutes.lastCode(email));
        waitFor(() -> manage.getCurrentFragment() instanceof BindAuthFragment);
        typeCode(manage, code);
        waitFor(() -> received("/m/newApi/checkEmailCaptchaAndBind"));
        assertEquals(email, received("/m/newApi/checkEmailCaptchaAndBind").param("newEmail"));
        waitFor(() -> !(manage.getCurrentFragment() instanceof BindAuthFragment));
        assertNotNull(view(manage, "lib_change_bind").getBackground()); // blue under its white word
        click(manage, "lib_change_bind");
        assertFalse(view(manage, "lib_rl_email").isEnabled()); // a bound e-mail is not changed
    }

    /** The game's bind-or-change call with a phone bound: the old phone's code, then the new one's. */
    @Test
    public void changeBoundPhone() throws Exception {
        EvdavanPlatform.getInstance().startBindOrChangeBindPhone(game());
        ActivityContainer page = next(ActivityContainer.class);
        click(page, "lib_change_bind");
        waitFor(() -> page.getCurrentFragment() instanceof BindChoiceFragment);
        typeCode(page, SdkLoginRoutes.lastCode(account.getPhone()));
        waitFor(() -> page.getCurrentFragment() instanceof BindPhoneFragment2);
        String phone = "136000" + (account.getUserId() % 10000 + 10000);
        type(page, "lib_bind_account", phone);
        click(page, "lib_confirm");
        String code = waitFor(() -> SdkLoginRoutes.lastCode(phone));
        waitFor(() -> page.getCurrentFragment() instanceof BindAuthFragment);
        typeCode(page, code);
        waitFor(page::isFinishing);
        assertEquals(phone, user.cellphone);
        assertEquals(phone, CorePlatform.getInstance().getAccount(page).getPhone());
    }

    /** The game's phone check: the code sent to the bound phone verifies it; the game hears so. */
    @Test
    public void verifyBoundPhone() throws Exception {
        int[] heard = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                heard[0] = i.getIntExtra(EvdavanPlatform.BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_KEY, 0);
            }
        }, new IntentFilter(EvdavanPlatform.ACTION_BIND_OR_VERIFY_PHONE_BROADCAST));
        EvdavanPlatform.getInstance().verifyPhoneState(game());
        ActivityContainer page = next(ActivityContainer.class);
        typeCode(page, SdkLoginRoutes.lastCode(account.getPhone()));
        waitFor(() -> heard[0] == EvdavanPlatform.BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_VERIFY_SUCCESS);
    }

    /** An account without a phone binds one from account management with an SMS code. */
    @Test
    public void bindPhone() throws Exception {
        user.cellphone = "";
        account.setPhone(null);
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
        click(accountHome(), "lib_rl_account_manager");
        ActivityContainer manage = next(ActivityContainer.class);
        click(manage, "lib_rl_phone_number");
        String phone = "137000" + (account.getUserId() % 10000 + 10000);
        type(manage, "lib_bind_account", phone);
        click(manage, "lib_confirm");
        String code = waitFor(() -> SdkLoginRoutes.lastCode(phone));
        waitFor(() -> manage.getCurrentFragment() instanceof BindAuthFragment);
        typeCode(manage, code);
        waitFor(() -> received("/m/newApi/checkPhoneCaptchaAndBind"));
        assertEquals(phone, received("/m/newApi/checkPhoneCaptchaAndBind").param("newCellphone"));
    }

    /** Sharing to Weibo while unbound binds Weibo through its page first, then shares. */
    @Test
    public void bindWeiboThenShare() throws Exception {
        account.setBindInfo(new BindInfo());
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), account);
        String pic = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "score.png").getPath();
        java.nio.file.Files.write(java.nio.file.Paths.get(pic), new byte[] {1, 2, 3});
        EvdavanPlatform.getInstance().shareToSinaWeibo(game(), "My score", pic);
        ActivityLogin bindPage = next(ActivityLogin.class);
        WebView web = (WebView) view(bindPage, "lib_webview");
        String page = waitFor(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("/m/third/sina?"));
        String answer = SdkScreens.fetch(page.substring(0, page.indexOf('?')) + "/login?username=wb" + account.getUserId() + "&password=x");
        String home = answer.substring(answer.indexOf("id='home' href='") + 16, answer.indexOf("'>继续"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LoginJobsTest.request(home)));
        assertTrue(CorePlatform.getInstance().getAccount(bindPage).getBindInfo().isWeiboBound());
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareToWeiboFragment.class, share.getSerializableExtra("fragmentClazz"));
        assertEquals("My score", share.getStringExtra("share_content"));
        assertEquals(pic, share.getStringExtra("share_pic_path"));
        ActivityContainer editor = Robolectric.buildActivity(ActivityContainer.class, share).setup().get();
        click(editor, "lib_publish");
        waitFor(editor::isFinishing);
        assertEquals(Collections.singletonList("My score"), SdkMessageRoutes.weibo(account.getUserId()));
        assertTrue(received("/m/newApi/addTForSina").bodyText().contains("name=\"pic\""));
    }
}
