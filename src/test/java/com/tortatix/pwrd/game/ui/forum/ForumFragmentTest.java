package com.tortatix.pwrd.game.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.standin.ForumRoutes;
import com.tortatix.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

public class ForumFragmentTest extends ForumTestBase {

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Job 1: home shows the game's forum: ad banner, category tabs, then the new-posts notice. */
    @Test
    public void forumShowsBannerTabsAndNewPostsNotice() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> find(home, ForumFragment.class) != null && find(home, ForumFragment.class).mViewPager.getAdapter() != null);
        ForumFragment forum = find(home, ForumFragment.class);

        assertEquals(2, forum.mViewPager.getAdapter().getCount());
        assertEquals("综合", forum.mViewPager.getAdapter().getPageTitle(0));
        assertEquals("攻略", forum.mViewPager.getAdapter().getPageTitle(1));

        ViewPager bannerPages = (ViewPager) forum.mBanner.getChildAt(0);
        assertEquals(1, bannerPages.getAdapter().getCount());
        bannerPages.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(NativeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StandInServer.get().url() + "/web/ad.html", web.getStringExtra("web_url"));

        ForumRoutes.addThread("1", "新帖");
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        waitFor(() -> forum.mNotifyText.getVisibility() == View.VISIBLE);
        assertEquals("有1条新帖", forum.mNotifyText.getText().toString());
        assertTrue(StandInServer.get().received().stream().anyMatch(r -> "thread_notify".equals(r.param("act"))));
    }
}
