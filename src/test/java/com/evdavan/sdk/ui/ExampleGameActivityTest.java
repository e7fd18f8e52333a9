package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.evdavan.pay.ui.PayActivity;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.example.ExampleGameActivity;
import com.evdavan.sdk.floatwindow.FloatView;
import com.tortatix.permission.newapi.PermissionSupportActivity;
import com.tortatix.standin.PayRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The example host runs the game's part of the SDK against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameActivityTest {


    @Test
    public void gameInitsLogsInPaysAndLogsOut() throws Exception {
        PayRoutes.install(ExampleGameActivity.APP_KEY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long userId = SdkScreens.signIn("gamer").getUserId();

        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        Robolectric.buildActivity(PermissionSupportActivity.class, SdkScreens.started(PermissionSupportActivity.class)).setup();
        waitFor(() -> game.get().results.contains("login 1"));
        assertEquals("init 0", game.get().results.get(0));

        game.get().enterServer("r-7", "Hero", 3, "Server 3");
        assertEquals("Hero", FloatView.KEFUINFO.getRoleName());
        Thread.sleep(1100); // the SDK ignores a second tap within a second
        game.get().buy("20261216777", 600, "60 gems");
        Uri pay = Uri.parse(SdkScreens.started(PayActivity.class).getStringExtra("url"));
        assertEquals(600, PayRoutes.order(Long.parseLong(pay.getQueryParameter("orderId"))).amount);
        assertEquals(userId, PayRoutes.order(Long.parseLong(pay.getQueryParameter("orderId"))).userId);

        game.get().logout();
        assertTrue(game.get().results.contains("login 5"));
        assertNull(CorePlatform.getInstance().getAccount(game.get()));
        game.pause().stop().destroy();
    }
}
