package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evdavan.pay.ui.PayActivity;
import com.tortatix.standin.PayRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game SDK's payment: order, pay page, hand-offs to Alipay / the WeChat pay plugin, results. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private final PayFlow flow = new PayFlow();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        PayFlow.startServer();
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
        assertEquals(100001, order.userId);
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
}
