package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.evdavan.pay.alipayplugin.MobileSecurePayer;
import com.evdavan.pay.api.PayApi;
import com.evdavan.pay.helper.PreferenceHelper;
import com.evdavan.sdk.ui.SdkScreens;
import com.tortatix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules the payment rests on: the server's result codes, the pay page's end codes, whose order. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private final PayFlow flow = new PayFlow();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        PayFlow.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void orderServerCodes() throws Exception {
        // code 1: the order fails and the game hears 1
        flow.order(game, 200001, "tk-200001-a", 0);
        SdkScreens.waitFor(() -> flow.results.isEmpty() ? null : flow.results);
        assertEquals("[1]", flow.results.toString());
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());

        // code 10004: the token is invalid, the account is logged out and no result is sent
        flow.results.clear();
        flow.order(game, 200001, "stale", 600);
        SdkScreens.waitFor(() -> flow.loggedOut(game));
        assertNull(PayManager.getInstance(game).getUserInfo());
        assertTrue(flow.results.isEmpty());
    }

    @Test
    public void payPageEndCodes() throws Exception {
        WebView webView = flow.openPage(flow.pay(game, 200002, "tk-200002-a", 600));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/m/charge/ret?orderId=1&code=1");
        flow.page.destroy();

        // closed before paying: the order stands, unpaid
        flow.openPage(flow.pay(game, 200002, "tk-200002-a", 600));
        PayFlow.js(webView = (WebView) flow.page.get().findViewById(game.getResources()
                .getIdentifier("lib_pay_webview", "id", game.getPackageName())), "callGoBack");
        flow.page.destroy();
        assertEquals("[3, 0]", flow.results.toString());
    }

    @Test
    public void anotherUsersOrderIsRefused() throws Exception {
        Intent theirs = flow.pay(game, 200003, "tk-200003-a", 600);
        String sealed = PayFlow.find(SdkScreens.fetch(theirs.getStringExtra("url")), "callAlipayPlugin\\('([^']+)'\\)");
        WebView webView = flow.openPage(flow.pay(game, 200004, "tk-200004-a", 600));
        String before = MobileSecurePayer.lastOrderInfo();

        PayFlow.js(webView, "callAlipayPlugin", sealed);

        assertEquals("订单出现问题，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MobileSecurePayer.lastOrderInfo());
    }

    /** A not-modified answer to the WeChat pay config's conditional request keeps the cached copy. */
    @Test
    public void notModifiedPayConfigKeepsItsCachedCopy() throws Exception {
        File cache = new File(game.getCacheDir(), "wxPay.json");
        Files.write(cache.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        PreferenceHelper.setLastModified(game, "Wed, 16 Dec 2026 00:00:00 GMT");
        StandInServer.get().route("/v2/wxPay/wxPay.json", r -> StandInServer.Response.status(304));

        assertTrue(new PayApi(game).updateWxPayConfig(cache.getPath()));
        assertEquals("{}", new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
    }
}
