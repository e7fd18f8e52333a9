package com.evdavan.pay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evdavan.pay.bean.DefaultPayConfig;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.EvdavanPayUser;
import com.evdavan.pay.ui.PayActivity;
import com.tortatix.standin.PayRoutes;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers for the pay jobs: a game's payment, the pay page it opens, the page's own calls. */
final class PayFlow {

    static final String APP_KEY = "stand-in-app-key-0123456789abcdef";

    final List<Integer> results = new ArrayList<>();
    boolean loggedOut;
    ActivityController<PayActivity> page;

    static void startServer() throws Exception {
        PayRoutes.install(APP_KEY);
    }

    /** The game's payment, as PlatformServiceImpl.payment hands it to the pay manager. */
    Intent pay(Activity game, long userId, String token, int price) throws Exception {
        order(game, userId, token, price);
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    void order(Activity game, long userId, String token, int price) {
        DefaultPayConfig config = new DefaultPayConfig();
        config.setAppId(1001);
        config.setAppKey(APP_KEY);
        config.setChannelId(7);
        PayManager manager = PayManager.getInstance(game);
        manager.setConfig(config);
        EvdavanPayUser user = new EvdavanPayUser();
        user.setUserId(userId);
        user.setUserToken(token);
        manager.pay(new EvdavanOrder("20261216001", price, "60 gems", 3, "x1"), user,
                () -> loggedOut = true, results::add);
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

    /** The pay page's HTML, read from the stand-in server at the URL the WebView loads. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Runs the main looper until the supplier gives non-null (background tasks post to it). */
    static <T> T waitFor(Callable<T> supplier) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        assertNotNull("timed out", null);
        return null;
    }
}
