package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.tencent.HandleWeixinActivity;
import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tortatix.standin.SdkMessageRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The share picker, opened as a game opens it: EvdavanPlatform.openPickerToShare. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /** The game's share (app name, title, text, page address, picture address); the listener hears the result. */
    static Intent picker(EvdavanPlatform.OnShareListener listener) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EvdavanPlatform.getInstance().openPickerToShare(game, "Stand-in game", "Raid night", "Join us at 8",
                SdkScreens.url() + "/raid", SdkScreens.url() + "/raid.png", listener);
        return shadowOf(game).getNextStartedActivity();
    }

    static Intent picker() {
        return picker(null);
    }

    @Test
    public void pickerHandsTheShareToMailAndSms() {
        SdkScreens.signIn("wen");
        ActivityContainer activity = SdkScreens.open(picker()).get();
        SdkScreens.view(activity, "lib_mail").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Raid night", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join us at 8", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM)); // the picture's address is no file to attach

        activity = SdkScreens.open(picker()).get();
        SdkScreens.view(activity, "lib_message").performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Join us at 8", sms.getStringExtra("sms_body"));
    }

    /** Turning the device rebuilds the picker's screen; the picker comes back on it. */
    @Test
    public void pickerComesBackWhenTheScreenIsRebuilt() {
        SdkScreens.signIn("uma");
        ActivityController<ActivityContainer> screen = SdkScreens.open(picker());
        screen.recreate();
        assertTrue(screen.get().getCurrentFragment() instanceof ShareMethodPickerFragment);
    }

    /** Weibo from the picker (a bound account): the editor posts the text and the game hears of it. */
    @Test
    public void pickerPostsToWeibo() throws Exception {
        Account me = SdkScreens.signIn("yun");
        BindInfo bind = new BindInfo();
        bind.bindSina();
        me.setBindInfo(bind);
        AccountManager.saveAccount(SdkScreens.app(), me);
        List<Integer> results = new ArrayList<>();
        ActivityContainer activity = SdkScreens.open(picker(results::add)).get();
        SdkScreens.view(activity, "lib_sina").performClick();
        TextView content = (TextView) SdkScreens.view(activity, "lib_content");
        assertEquals("Join us at 8", content.getText().toString());
        content.setText("Join us at 8, bring potions");
        SdkScreens.view(activity, "lib_publish").performClick();
        waitFor(activity::isFinishing);
        assertEquals(Collections.singletonList("Join us at 8, bring potions"), SdkMessageRoutes.weibo(me.getUserId()));
        assertEquals(Collections.singletonList(0), results);
    }

    /** WeChat friend and Moments get the page through the WeChat client; its request comes back to HandleWeixinActivity. */
    @Test
    public void pickerSharesThePageToWeChatFriendAndMoments() throws Exception {
        SdkScreens.signIn("zoe");
        PackageInfo client = new PackageInfo();
        client.packageName = WXAPIFactory.CLIENT_PACKAGE;
        shadowOf(SdkScreens.app().getPackageManager()).installPackage(client);
        EvdavanPlatform.getInstance().initWeixin(SdkScreens.app(), "wx-stand-in");
        String[] buttons = {"lib_weixin_friend", "lib_weixin_friend_community"};
        for (int scene = 0; scene < 2; scene++) {
            SdkScreens.view(SdkScreens.open(picker()).get(), buttons[scene]).performClick();
            Intent sent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("Raid night", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Join us at 8\n" + SdkScreens.url() + "/raid", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(scene, sent.getIntExtra("wx_scene", -1));
        }

        HandleWeixinActivity callback = Robolectric.buildActivity(HandleWeixinActivity.class,
                new Intent().putExtra(WXAPIFactory.EXTRA_TRANSACTION, "wx-7")).setup().get();
        assertTrue(callback.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("wx-7"));
    }
}
