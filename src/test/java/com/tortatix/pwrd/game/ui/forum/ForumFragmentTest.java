package com.tortatix.pwrd.game.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;

import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.standin.ForumRoutes;
import com.tortatix.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

public class ForumFragmentTest extends ForumTestBase {

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Home shows the game's forum: ad banner, category tabs, then the new-posts notice. */
    @Test
    public void forumShowsBannerTabsAndNewPostsNotice() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> find(home, ForumFragment.class) != null && find(home, ForumFragment.class).mViewPager.getAdapter() != null);
        ForumFragment forum = find(home, ForumFragment.class);

        assertEquals(3, forum.mViewPager.getAdapter().getCount());
        assertEquals("综合", forum.mViewPager.getAdapter().getPageTitle(0));
        assertEquals("攻略", forum.mViewPager.getAdapter().getPageTitle(1));
        assertEquals("讨论", forum.mViewPager.getAdapter().getPageTitle(2));

        ViewPager bannerPages = (ViewPager) forum.mBanner.getChildAt(0);
        assertEquals(1, bannerPages.getAdapter().getCount());
        bannerPages.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(NativeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StandInServer.get().url() + "/web/ad.html", web.getStringExtra("web_url"));

        String tid = ForumRoutes.addThread("1", "新帖");
        try {
            clock.advanceTimeBy(120, TimeUnit.SECONDS);
            waitFor(() -> forum.mNotifyText.getVisibility() == View.VISIBLE);
        } finally {
            ForumRoutes.removeThread("1", tid);
        }
        assertEquals("有1条新帖", forum.mNotifyText.getText().toString());
        assertTrue(StandInServer.get().received().stream().anyMatch(r -> "thread_notify".equals(r.param("act"))));
    }

    /** An ad without an image is left out of the banner; the banner's ad opens its own link. */
    @Test
    public void bannerOpensTheShownAdWhenAnEarlierAdHasNoImage() {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> find(home, ForumFragment.class) != null && find(home, ForumFragment.class).mViewPager.getAdapter() != null);
        ForumFragment forum = find(home, ForumFragment.class);
        while (nextStarted() != null) {
            // what home started on its way up is not under test here
        }
        forum.showAds(new Gson().fromJson("[{\"href\":\"http://ad.example/no-image.html\",\"src\":\"\"},"
                + "{\"href\":\"http://ad.example/shown.html\",\"src\":\"http://ad.example/shown.png\"}]",
                new TypeToken<List<ForumPostList.AdBean>>() { }.getType()));
        ViewPager bannerPages = (ViewPager) forum.mBanner.getChildAt(0);
        assertEquals(1, bannerPages.getAdapter().getCount());
        bannerPages.getChildAt(0).performClick();
        assertEquals("http://ad.example/shown.html", nextStarted().getStringExtra("web_url"));
    }

    /** Publishing opens login for a guest and the forum's new-thread page for a member. */
    @Test
    public void publishNeedsLogin() {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> find(home, ForumFragment.class) != null);
        ForumFragment forum = find(home, ForumFragment.class);
        while (nextStarted() != null) {
            // what home started on its way up is not under test here
        }
        forum.getView().findViewById(R.id.iv_post_publish).performClick();
        assertEquals(LoginTortatixActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserCache.getInstance().saveUser(home, new Gson().fromJson(ForumRoutes.signIn("player"), UserBean.class));
        waitFor(() -> true);
        forum.getView().findViewById(R.id.iv_post_publish).performClick();
        Intent publish = started(NativeWebActivity.class);
        NativeWebActivity web = openWeb(publish);
        assertEquals("论坛", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://bbs.forum.example/source/plugin/forum_api/public/html/thread.html?fid=1",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
