package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AccountManager;
import com.tortatix.standin.PayRoutes;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.standin.SdkRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment as a game starts it: init, initAppInfo, a signed-in account, then payment. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPaymentTest {

    @Test
    public void gamePaymentPlacesTheOrderAndOpensItsPage() throws Exception {
        String url = SdkRoutes.install(PayFlow.APP_KEY);
        System.setProperty("evdavan.sdk.userHost", url);
        System.setProperty("evdavan.sdk.bbsHost", url);
        PayFlow.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().init(game, codes::add);
        Robolectric.buildActivity(PermissionSupportActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        PayFlow.waitFor(() -> codes.isEmpty() ? null : codes);
        EvdavanPlatform.getInstance().initAppInfo(game, 1001, PayFlow.APP_KEY);
        SdkRoutes.User user = SdkRoutes.addUser("payer", "secret1");
        Account account = new Account();
        account.setUserId((int) user.userId);
        account.setToken("tk-" + user.userId + "-x");
        AccountManager.saveAccount(game, account);

        EvdavanPlatform.getInstance().payment(game, new EvdavanOrder("20261216009", 600, "60 gems", 3, "x"), codes::add);

        Intent intent = PayFlow.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i == null || PayActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        PayRoutes.Order order = PayRoutes.order(Long.parseLong(Uri.parse(intent.getStringExtra("url")).getQueryParameter("orderId")));
        assertEquals(user.userId, order.userId);
        assertEquals(600, order.amount);
    }
}
