package com.tortatix.pwrd.game.ui.forum.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.widget.IconMsgLayout;
import com.tortatix.standin.ForumRoutes;
import org.robolectric.RuntimeEnvironment;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.ui.forum.ForumFragment;
import com.tortatix.pwrd.game.ui.forum.ForumTestBase;
import com.tortatix.pwrd.game.ui.forum.rank.ForumUserRankActivity;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.personal.PersonalActivity;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForumTabFragmentTest extends ForumTestBase {

    private HomeActivity home;
    private ForumTabFragment tab;

    private ForumTabFragment openCompositeTab() {
        home = start(HomeActivity.class, null);
        waitFor(() -> find(home, ForumTabFragment.class) != null && find(home, ForumTabFragment.class).rvPosts.getAdapter().getItemCount() > 2);
        while (nextStarted() != null) {
            // what home started on its way up is not under test here
        }
        return find(home, ForumTabFragment.class);
    }

    /** The row view at adapter position, laid out. */
    private android.view.View row(int position) {
        tab.rvPosts.scrollToPosition(position);
        waitFor(() -> tab.rvPosts.findViewHolderForAdapterPosition(position) != null);
        return tab.rvPosts.findViewHolderForAdapterPosition(position).itemView;
    }

    private int requests(String act) {
        return (int) StandInServer.get().received().stream().filter(r -> act.equals(r.param("act"))).count();
    }

    /** The composite tab lists pinned and common threads, loads more, and pulls to refresh. */
    @Test
    public void threadListPagesAndRefreshes() {
        tab = openCompositeTab();
        // list header, 1 pinned, common section header, 10 common threads
        assertEquals(13, tab.rvPosts.getAdapter().getItemCount());
        TextView pinned = row(1).findViewById(R.id.tv_topping_subject);
        assertTrue(pinned.getText().toString(), pinned.getText().toString().contains("置顶: 星河传说 帖子 1"));

        int lists = requests("thread_list");
        tab.rvPosts.scrollToPosition(12);
        waitFor(() -> !tab.rvPosts.canScrollVertically(1));
        drag(tab.mRefreshLayout, 3000, 100);
        waitFor(() -> tab.rvPosts.getAdapter().getItemCount() == 15);
        assertEquals(lists + 1, requests("thread_list"));

        tab.rvPosts.scrollToPosition(0);
        waitFor(() -> !tab.rvPosts.canScrollVertically(-1));
        drag(tab.mRefreshLayout, 10, 3000);
        waitFor(() -> tab.rvPosts.getAdapter().getItemCount() == 13);
        assertEquals(lists + 2, requests("thread_list"));
    }

    private String lastSort() {
        return StandInServer.get().received().stream().filter(r -> "thread_list".equals(r.param("act")))
                .reduce((a, b) -> b).get().param("type");
    }

    /** "post time" in the forum's sort popup, then "last reply" in the list header, each reload the list with its sort. */
    @Test
    public void sortReloads() {
        tab = openCompositeTab();
        int lists = requests("thread_list");
        find(home, ForumFragment.class).getView().findViewById(R.id.iv_switch_sort).performClick();
        waitFor(() -> true);
        home.findViewById(R.id.iv_sort_post_time).performClick();
        waitFor(() -> requests("thread_list") == lists + 1);
        assertEquals("0", lastSort());
        assertTrue(tab.postTimeRadio.isChecked());

        tab.lastReplyRadio.performClick();
        waitFor(() -> requests("thread_list") == lists + 2);
        assertEquals("1", lastSort());
    }

    /** A category tab lists that category's threads only. */
    @Test
    public void categoryTabListsItsThreads() {
        tab = openCompositeTab();
        ViewPager categories = find(home, ForumFragment.class).getView().findViewById(R.id.vp_posts);
        categories.setCurrentItem(1);
        waitFor(() -> requests("thread_list") > 0 && "1".equals(StandInServer.get().received().stream()
                .filter(r -> "thread_list".equals(r.param("act"))).reduce((a, b) -> b).get().param("typeid")));
        tab = (ForumTabFragment) ((FragmentPagerAdapter) categories.getAdapter()).getItem(1);
        // list header, 1 pinned, common section header, the 6 threads of the category
        waitFor(() -> tab.rvPosts.getAdapter().getItemCount() == 9);
    }

    /** A guest's like opens login; a signed-in user's like is counted and shown. */
    @Test
    public void likeNeedsLogin() {
        tab = openCompositeTab();
        row(3).findViewById(R.id.iml_post_like).performClick();
        Intent login = nextStarted();
        assertEquals(LoginTortatixActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, requests("thread_praise"));

        UserCache.getInstance().saveUser(home, new Gson().fromJson(ForumRoutes.signIn("player"), UserBean.class));
        row(3).findViewById(R.id.iml_post_like).performClick();
        waitFor(() -> row(3).findViewById(R.id.iml_post_like).isSelected());
        assertEquals("1", ((IconMsgLayout) row(3).findViewById(R.id.iml_post_like)).getText().toString());
        assertEquals(1, requests("thread_praise"));
    }

    /** Sharing a thread on the share board counts the share on the server and the row. */
    @Test
    public void shareIsCounted() {
        tab = openCompositeTab();
        row(3).findViewById(R.id.iml_post_share).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView platforms = board.getContentView().findViewById(R.id.tortatix_share_row);
        waitFor(() -> platforms.getChildCount() == 5);
        platforms.getChildAt(4).performClick();
        waitFor(() -> "1".equals(((IconMsgLayout) row(3).findViewById(R.id.iml_post_share)).getText().toString()));
        waitFor(() -> requests("thread_share") == 1);
    }

    /** A row opens the thread's detail page; its reply icon opens the page for replying. */
    @Test
    public void rowOpensDetailAndReplyPages() {
        tab = openCompositeTab();
        row(3).performClick();
        assertEquals("http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=102",
                nextStarted().getStringExtra("web_url"));
        row(3).findViewById(R.id.iml_post_replay).performClick();
        Intent reply = nextStarted();
        NativeWebActivity web = openWeb(reply);
        assertEquals("帖子详情", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(reply.getStringExtra("web_url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(reply.getStringExtra("web_url").endsWith("detail.html?tid=102&isPost=1"));
    }

    /** A download on the thread page that no installed app can open (a data URL) leaves the page open. */
    @Test
    public void downloadNoAppCanOpenLeavesThePageOpen() {
        tab = openCompositeTab();
        row(3).findViewById(R.id.iml_post_replay).performClick();
        NativeWebActivity web = openWeb(nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) web.findViewById(R.id.webView)).getDownloadListener()
                .onDownloadStart("data:text/plain;base64,5biW5a2Q", "", "", "text/plain", 6);
        assertFalse(web.isFinishing());
    }

    /** The rank strip shows the week's active users; its "more" opens the forum's day and week ranking, filled from the server, and its rules page. */
    @Test
    public void userRankingAndRules() {
        String tid = ForumRoutes.addThread("1", "今天的帖子");
        ForumUserRankActivity rank;
        ViewPager pages;
        try {
            tab = openCompositeTab();
            RecyclerView strip = row(2).findViewById(R.id.rv_intelligent_list);
            waitFor(() -> strip.getAdapter().getItemCount() == 1);
            row(2).findViewById(R.id.iv_rank_more).performClick();
            Intent rankIntent = nextStarted();
            assertEquals("1", rankIntent.getStringExtra("fid"));
            rank = start(ForumUserRankActivity.class, rankIntent);
            pages = rank.findViewById(R.id.vp_user_rank);
            for (int i = 0; i < 2; i++) {
                RecyclerView list = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView().findViewById(R.id.rv_rank_user);
                waitFor(() -> list.getChildCount() == 1);
                assertEquals("player", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rank_nick)).getText().toString());
                assertEquals("活跃度 1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rank_active_index)).getText().toString());
            }
        } finally {
            ForumRoutes.removeThread("1", tid);
        }
        assertEquals("日榜", pages.getAdapter().getPageTitle(0));
        assertEquals("周榜", pages.getAdapter().getPageTitle(1));
        assertTrue(StandInServer.get().received().stream().anyMatch(r -> "user_rank".equals(r.param("act")) && "2".equals(r.param("type"))));

        rank.findViewById(R.id.iv_instructions).performClick();
        Intent rules = nextStarted();
        assertEquals("活跃排行", rules.getStringExtra("web_title"));
        assertEquals("http://app.games.example/apphelper/static/rules/man-list.html", rules.getStringExtra("web_url"));
    }

    /** A thread's author opens their profile: nick, group, recent games and threads. */
    @Test
    public void authorProfile() {
        tab = openCompositeTab();
        row(3).findViewById(R.id.tv_post_author).performClick();
        Intent profile = started(PersonalActivity.class);
        assertEquals("1", profile.getStringExtra("uid"));
        PersonalActivity personal = start(PersonalActivity.class, profile);
        RecyclerView threads = personal.findViewById(R.id.rv_user_threads);
        waitFor(() -> threads.getAdapter().getItemCount() == 10);
        assertEquals("player", ((TextView) personal.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("新手上路", ((TextView) personal.findViewById(R.id.tv_user_group_value)).getText().toString());
        assertEquals("TA的帖子（48）", ((TextView) personal.findViewById(R.id.tv_user_threads_title)).getText().toString());
        RecyclerView games = personal.findViewById(R.id.rv_user_games);
        assertEquals(4, games.getAdapter().getItemCount());
        // a pull to refresh reloads the page, each game listed once
        int pages = requests("user_thread");
        drag(personal.findViewById(R.id.refresh_layout), 10, 3000);
        waitFor(() -> requests("user_thread") == pages + 1 && threads.getAdapter().getItemCount() == 10);
        assertEquals(4, games.getAdapter().getItemCount());
    }
}
