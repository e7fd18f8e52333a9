package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.ui.gamedata.GameDataFragment;
import com.evdavan.sdk.ui.theme.FriendFragment;
import com.tortatix.standin.SdkMessageRoutes;
import com.tortatix.standin.SdkRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void webIntentLoadsThePageWithItsControls() throws Exception {
        SdkScreens.signIn("vik");
        String url = SdkScreens.url() + "/m/toKefu";
        ActivityContainer activity = SdkScreens.open(ActivityContainer.createWebIntent(SdkScreens.app(), url)).get();
        WebView web = (WebView) SdkScreens.view(activity, "lib_webview");
        waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        // the bar's buttons say what they do; back looks other once there is a page to go back to
        assertEquals("后退", SdkScreens.word(activity, "lib_go_back"));
        Object disabled = SdkScreens.view(activity, "lib_go_back").getBackground().getCurrent();
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertNotSame(disabled, SdkScreens.view(activity, "lib_go_back").getBackground().getCurrent());

        SdkScreens.view(activity, "lib_refresh_layout").performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // a page's file input: the system asks the API 21+ form, the picked image comes back
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);
    }

    /** The game-data page (ActivityContainer with its URL extra) loads the address over http; its bar reloads it. */
    @Test
    public void gameDataPageLoadsItsUrl() {
        String page = SdkScreens.url().replace("http://", "") + "/games/raid";
        ActivityContainer activity = SdkScreens.open(ActivityContainer.createFragmentIntent(SdkScreens.app(),
                GameDataFragment.class).putExtra("URL", page)).get();
        WebView web = (WebView) SdkScreens.view(activity, "webview");
        assertEquals("http://" + page, shadowOf(web).getLastLoadedUrl());
        assertEquals("刷新", SdkScreens.word(activity, "refresh_btn"));
        SdkScreens.view(activity, "refresh_btn").performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** A user's card (as a chat avatar opens it) lists their games; a game opens its page. */
    @Test
    public void userCardGameOpensTheGamePage() throws Exception {
        SdkScreens.signIn("ada");
        long bob = SdkRoutes.addUser("bob", "secret1").userId;
        SdkMessageRoutes.name(bob, "bob");
        String url = SdkScreens.url() + "/games/raid";
        SdkMessageRoutes.game(bob, "Space Raid", url, "Playing");
        Intent card = ActivityContainer.createFragmentIntent(SdkScreens.app(), FriendFragment.class);
        card.putExtra("friendSource", -1);
        card.putExtra("uid", bob);
        ActivityContainer activity = SdkScreens.open(card).get();
        ListView games = (ListView) SdkScreens.view(activity, "lib_game_list");
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 1);
        View row = games.getAdapter().getView(0, null, games);
        assertEquals("Playing", ((TextView) row.findViewById(activity.getResId("lib_game_status", "id"))).getText().toString());

        row.performClick();
        ActivityContainer page = SdkScreens.open(shadowOf(activity).getNextStartedActivity()).get();
        WebView web = (WebView) SdkScreens.view(page, "lib_webview");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Space Raid", ((TextView) SdkScreens.view(page, "lib_middle")).getText().toString());
    }
}
