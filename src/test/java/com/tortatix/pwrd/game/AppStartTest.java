package com.tortatix.pwrd.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the app started from its manifest's launcher, against the stand-in
 * server, along the first run (guide, login skipped, games picked) to the screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToTheHomeScreen() throws Exception {
        AppTestServer.start();
        int pages = MobclickAgent.pages.size();
        int appStarts = PushAgent.getInstance(RuntimeEnvironment.getApplication()).appStarts;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity welcome = start(launch);

        ViewPager guide = welcome.findViewById(R.id.view_pager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        for (int i = 0; i < guide.getChildCount(); i++) {
            guide.getChildAt(i).performClick();
        }
        Activity login = start(shadowOf(welcome).getNextStartedActivity());
        login.findViewById(R.id.tv_jump).performClick();
        Activity picker = start(shadowOf(login).getNextStartedActivity());
        RecyclerView games = picker.findViewById(R.id.rv_game_picker);
        AppTestServer.waitUntil(() -> games.getAdapter() != null);
        picker.findViewById(R.id.tv_complete).performClick();
        AppTestServer.waitUntil(picker::isFinishing);
        Activity home = start(shadowOf(picker).getNextStartedActivity());

        ViewPager tabs = home.findViewById(R.id.pager);
        System.out.println("Reached " + home.getClass().getSimpleName() + " with " + tabs.getAdapter().getCount() + " forum tabs");
        assertEquals(HomeActivity.class, home.getClass());
        // Every screen reports its start to push and its page time to analytics
        assertEquals(Arrays.asList("resume WelcomeActivity", "resume LoginTortatixActivity", "resume GamePickerActivity",
                "resume HomeActivity"), MobclickAgent.pages.subList(pages, MobclickAgent.pages.size()));
        assertEquals(appStarts + 4, PushAgent.getInstance(home).appStarts);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Screen: " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
