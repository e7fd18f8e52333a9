package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.evdavan.pay.alipayplugin.MobileSecurePayer;
import com.evdavan.pay.plugin.WeChat.PwrdEvdavanStartWXPayActivity;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.pay.ui.view.AlertDialog;
import com.evdavan.sdk.ui.SdkScreens;
import com.tortatix.standin.PayRoutes;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game SDK's payment: order, pay page, hand-offs to Alipay / the WeChat pay plugin, results. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private final PayFlow flow = new PayFlow();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        PayFlow.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void placesASignedOrderAndOpensItsPayPage() throws Exception {
        Intent intent = flow.pay(game, 100001, "tk-100001-a", 600);

        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals("/m/newCharge/wx/v2", url.getPath());
        PayRoutes.Order order = PayRoutes.order(Long.parseLong(url.getQueryParameter("orderId")));
        assertEquals(600, order.amount);
        assertEquals("20261216001", order.appOrder);
        assertEquals(PayFlow.user(100001).userId, order.userId);
    }

    @Test
    public void payPageLoadsTheOrderAndAnswersItsBridge() throws Exception {
        Intent intent = flow.pay(game, 100002, "tk-100002-a", 600);
        WebView webView = flow.openPage(intent);
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        PayFlow.js(webView, "callFastPaySettings", "alipays://platformapi/settings");
        assertEquals("alipays://platformapi/settings",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        PayFlow.js(webView, "readEvdavanPayState", "notice success");
        PayFlow.js(webView, "callGoBack");

        assertTrue(flow.page.get().isFinishing());
        flow.page.destroy();
        assertEquals("[2]", flow.results.toString());
    }

    @Test
    public void handsTheOrderToAlipayAndToTheWeChatPayPlugin() throws Exception {
        Intent intent = flow.pay(game, 100003, "tk-100003-a", 600);
        WebView webView = flow.openPage(intent);
        String html = SdkScreens.fetch(shadowOf(webView).getLastLoadedUrl());
        String sealed = PayFlow.find(html, "callAlipayPlugin\\('([^']+)'\\)");
        String orderId = Uri.parse(intent.getStringExtra("url")).getQueryParameter("orderId");

        PayFlow.js(webView, "callAlipayPlugin", sealed);
        assertEquals("out_trade_no=" + orderId + "&subject=60 gems&total_fee=600", MobileSecurePayer.lastOrderInfo());
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(flow.page.get().isFinishing());

        // WeChat: the plugin is missing, so the page's check offers to install it (the payment's
        // own plugin check has fetched it by then).
        File pluginFile = new File(Environment.getExternalStorageDirectory(), "laohupay/plugin/download/WeChatPayPlugin.apk");
        SdkScreens.waitFor(pluginFile::exists);
        PayFlow.js(webView, "checkWXPayPluginStatus");
        Dialog dialog = SdkScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(id("positiveButton")).performClick();
        Intent install = SdkScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.evdavan.pay.plugin.WeChat";
        plugin.versionCode = PayRoutes.PLUGIN_VERSION_CODE;
        plugin.signatures = new Signature[] {new Signature(PayRoutes.PLUGIN_CERT)};
        shadowOf(game.getPackageManager()).installPackage(plugin);
        flow.page.pause().resume();
        assertEquals("javascript:continuePay()", shadowOf(webView).getLastLoadedUrl());

        PwrdEvdavanStartWXPayActivity.answerPaidOnce();
        PayFlow.js(webView, "callWeiXinPayPlugin", sealed);
        Intent toPlugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evdavan.pay.plugin.WeChat", toPlugin.getComponent().getPackageName());
        Robolectric.buildActivity(PwrdEvdavanStartWXPayActivity.class, toPlugin).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("out_trade_no=" + orderId + "&subject=60 gems&total_fee=600", PwrdEvdavanStartWXPayActivity.lastOrderInfo());
        // the plugin's broadcast (paid, by the test's own call) closes the page with result 2
        assertTrue(flow.page.get().isFinishing());
        flow.page.destroy();
        assertEquals("[2]", flow.results.toString());
    }

    @Test
    public void aWeChatPayPluginThatIsNotInstalledLeavesThePageReadyForAlipay() throws Exception {
        Intent intent = flow.pay(game, 100005, "tk-100005-a", 600);
        WebView webView = flow.openPage(intent);
        String sealed = PayFlow.find(SdkScreens.fetch(shadowOf(webView).getLastLoadedUrl()), "callAlipayPlugin\\('([^']+)'\\)");
        String orderId = Uri.parse(intent.getStringExtra("url")).getQueryParameter("orderId");

        // no plugin app: starting its screen fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PayFlow.js(webView, "callWeiXinPayPlugin", sealed);
        PayFlow.js(webView, "callAlipayPlugin", sealed);
        assertEquals("out_trade_no=" + orderId + "&subject=60 gems&total_fee=600", MobileSecurePayer.lastOrderInfo());
    }

    @Test
    public void payResultReachesTheGameAndATokenInvalidPageLogsOut() throws Exception {
        Intent intent = flow.pay(game, 100004, "tk-100004-a", 600);
        WebView webView = flow.openPage(intent);
        PayRoutes.setPaid(Long.parseLong(Uri.parse(intent.getStringExtra("url")).getQueryParameter("orderId")));
        String done = PayFlow.find(SdkScreens.fetch(shadowOf(webView).getLastLoadedUrl()), "href=\"([^\"]+)\"");

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1" + done));
        flow.page.destroy();
        assertEquals("[2]", flow.results.toString());

        // The page of a stale token calls the bridge; the pay part logs the account out.
        WebView second = flow.openPage(flow.pay(game, 100004, "tk-100004-b", 600));
        PayFlow.js(second, "callbackOnTokenInvalid");
        assertTrue(flow.loggedOut(game));
        assertNull(PayManager.getInstance(game).getUserInfo());
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
