package com.tortatix.pwrd.game.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tortatix.pwrd.game.AppTestServer;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.standin.AppRoutes;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The home screen with one forum tab per followed game; the upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        AppTestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        UserCache.getInstance().clearUser(context);
        GameBean[] games = new Gson().fromJson("[{\"fid\":\"2\",\"name\":\"机甲战记\"},{\"fid\":\"3\",\"name\":\"幻境物语\"}]", GameBean[].class);
        GameCache.getInstance().saveSelectedGames(context, 0L, Arrays.asList(games));
    }

    @After
    public void tearDown() {
        AppRoutes.setUpgrade(1, "1.0");
    }

    @Test
    public void homeShowsOneForumTabPerFollowedGameAndBackTwiceExits() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("机甲战记", pager.getAdapter().getPageTitle(0));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** Followed games are kept per user: a sign-in shows the new user's (none yet) as the forum's tabs. */
    @Test
    public void forumTabsFollowTheSignedInUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginTortatixActivity login = Robolectric.buildActivity(LoginTortatixActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("player");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        AppTestServer.waitUntil(login::isFinishing);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        AppRoutes.setUpgrade(2, "2.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        AppTestServer.waitUntil(() -> downloads.getRequestCount() == 1);
        long id = new com.tortatix.pwrd.game.utils.PreferenceHelper(home).getLong("upgrade_download_id", -1);
        assertTrue(shadowOf(downloads.getRequest(id)).getUri().toString().endsWith("/app/download/app-2.0.apk"));
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppTestServer.waitUntil(() -> true);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }
}
