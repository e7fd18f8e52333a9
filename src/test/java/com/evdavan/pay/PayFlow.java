package com.evdavan.pay;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ui.SdkScreens;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AccountManager;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.standin.PayRoutes;
import com.tortatix.standin.SdkRoutes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers for the pay jobs: a game's payment (from EvdavanPlatform), the pay page it opens, the page's own calls. */
final class PayFlow {

    static final String APP_KEY = SdkScreens.APP_KEY;

    final List<Integer> results = new ArrayList<>();
    private boolean inited;
    private static final java.util.Map<Long, SdkRoutes.User> USERS = new java.util.HashMap<>();
    ActivityController<PayActivity> page;

    static void startServer() throws Exception {
        SdkRoutes.install(APP_KEY);
        PayRoutes.install(APP_KEY);
    }

    /** The game's payment: init and initAppInfo (once per test), the account signed in, payment. */
    Intent pay(Activity game, long userId, String token, int price) throws Exception {
        order(game, userId, token, price);
        return SdkScreens.started(PayActivity.class);
    }

    void order(Activity game, long userId, String token, int price) throws Exception {
        if (!inited) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<Integer> codes = new ArrayList<>();
            EvdavanPlatform.getInstance().init(game, codes::add);
            Robolectric.buildActivity(PermissionSupportActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            waitFor(() -> codes.isEmpty() ? null : codes);
            EvdavanPlatform.getInstance().initAppInfo(game, 1001, APP_KEY);
            inited = true;
        }
        SdkRoutes.User user = user(userId);
        Account account = new Account();
        account.setUserId((int) user.userId);
        account.setToken(token.startsWith("tk-") ? user.token : token);
        account.setPlatform((short) 0);
        AccountManager.saveAccount(game, account);
        Thread.sleep(510); // the SDK ignores a second tap within half a second
        EvdavanPlatform.getInstance().payment(game, new EvdavanOrder("20261216001", price, "60 gems", 3, "x1"), results::add);
    }

    /** The stand-in account server's user that the test calls by its number. */
    static SdkRoutes.User user(long n) {
        return USERS.computeIfAbsent(n, k -> SdkRoutes.addUser("payer" + k, "secret1"));
    }

    /** The account was logged out (the pay part's logout listener). */
    boolean loggedOut(Activity game) {
        return EvdavanPlatform.getInstance().getCurrentAccount(game) == null;
    }

    WebView openPage(Intent intent) {
        page = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return (WebView) page.get().findViewById(page.get().getResources()
                .getIdentifier("lib_pay_webview", "id", page.get().getPackageName()));
    }

    /** Calls the page's JS bridge "pay" as the page's script does. */
    static void js(WebView webView, String name, String... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("pay");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }


    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
