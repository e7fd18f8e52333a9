package com.tortatix.pwrd.game.ui.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.game.picker.GamePickerActivity;
import com.tortatix.pwrd.game.ui.game.events.GameEventsActivity;
import com.tortatix.pwrd.game.ui.game.home.GameHomeFragment;
import com.tortatix.pwrd.game.ui.game.selected.GameSelectedFragment;

import android.widget.PopupWindow;

import com.tortatix.standin.ForumRoutes;
import com.tortatix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The game hub, reached from home's tab: its home tab and a selected game's tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GamesTestBase.App.class, instrumentedPackages = GamesTestBase.OWN_SANDBOX)
public class GameScreensTest extends GamesTestBase {

    private GameFragment hub;
    private ViewPager pager;

    private void openHub() {
        Gson gson = new Gson();
        GameCache.getInstance().saveSelectedGames(app, 0L, Arrays.asList(
                gson.fromJson("{\"fid\":\"1\",\"name\":\"星河传说\",\"icon\":\"\"}", GameBean.class),
                gson.fromJson("{\"fid\":\"2\",\"name\":\"机甲战记\",\"icon\":\"\"}", GameBean.class)));
        hub = openTab(R.id.tv_tab_game, GameFragment.class);
        pager = hub.getView().findViewById(R.id.vp_games);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    @Test
    public void hubShowsHomeAndOneTabPerSelectedGame() {
        openHub();
        assertEquals("首页", pager.getAdapter().getPageTitle(0));
        assertEquals("星河传说", pager.getAdapter().getPageTitle(1));
        assertEquals("机甲战记", pager.getAdapter().getPageTitle(2));
        assertEquals(1, pager.getCurrentItem());
    }

    /** A signed-in user's picks, made from the hub's add button, are the hub's tabs. */
    @Test
    public void signedInUsersPicksAreTheHubsTabs() {
        UserCache.getInstance().saveUser(app, new Gson().fromJson(ForumRoutes.signIn("player"), UserBean.class));
        hub = openTab(R.id.tv_tab_game, GameFragment.class);
        pager = hub.getView().findViewById(R.id.vp_games);
        await(() -> pager.getAdapter() != null);
        hub.getView().findViewById(R.id.iv_add_game_tab).performClick();
        GamePickerActivity picker = start(GamePickerActivity.class, next(hub.getActivity()));
        await(() -> ((RecyclerView) picker.findViewById(R.id.rv_game_picker)).getAdapter() != null);
        picker.findViewById(R.id.tv_complete).performClick();
        await(() -> pager.getAdapter().getCount() == 4);
        assertEquals("星河传说", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void homeTabShowsRecommendedGamesNewsAndActivitiesAndMoreAddsTheGame() {
        openHub();
        View home = page(hub, f -> f instanceof GameHomeFragment);
        RecyclerView news = home.findViewById(R.id.rv_game_news);
        RecyclerView activities = home.findViewById(R.id.rv_activities);
        await(() -> news.getAdapter().getItemCount() == 6);
        assertEquals(2, activities.getAdapter().getItemCount());
        // the third recommended game is not selected yet: "more" adds it as a tab
        android.widget.LinearLayout tabs = (android.widget.LinearLayout)
                ((android.view.ViewGroup) home.findViewById(R.id.tl_recommend_games)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        await(() -> news.getAdapter().getItemCount() == 6);
        home.findViewById(R.id.tv_game_more).performClick();
        await(() -> pager.getAdapter().getCount() == 4);
        assertEquals("幻境物语", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void sharingAChosenPostGoesThroughTheShareBoardAndIsCounted() {
        openHub();
        View game = page(hub, f -> f instanceof GameSelectedFragment
                && "1".equals(((GameBean) f.getArguments().getParcelable("game_info")).getFid()));
        RecyclerView posts = game.findViewById(R.id.rv_chosen_posts);
        await(() -> posts.getAdapter().getItemCount() == 3);
        laidOut(posts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iml_post_share).performClick();
        PopupWindow board = shadowOf(app).getLatestPopupWindow();
        View content = board.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        View weibo = ShopScreensTest.find(content, "微博");
        while (!(weibo.getParent() instanceof RecyclerView)) {
            weibo = (View) weibo.getParent();
        }
        weibo.performClick();
        await(() -> StandInServer.get().received().stream().anyMatch(r ->
                "thread_share".equals(r.param("act")) && "190".equals(r.param("tid"))));
    }

    @Test
    public void selectedGameShowsHeaderToolsAndChosenPostsAndAToolOpensItsScreen() {
        openHub();
        View game = page(hub, f -> f instanceof GameSelectedFragment
                && "1".equals(((GameBean) f.getArguments().getParcelable("game_info")).getFid()));
        RecyclerView tools = game.findViewById(R.id.rv_game_tools);
        RecyclerView posts = game.findViewById(R.id.rv_chosen_posts);
        await(() -> tools.getAdapter().getItemCount() == 4 && posts.getAdapter().getItemCount() == 3);
        assertEquals("星河传说", ((TextView) game.findViewById(R.id.game_name)).getText().toString());
        laidOut(tools);
        // the game's own tool: it is not installed, so the cell offers the install
        assertEquals("安装游戏", ((TextView) tools.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.tv_tool_name)).getText().toString());
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent events = next((AppCompatActivity) hub.getActivity());
        assertEquals(GameEventsActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("1", events.getStringExtra("game_id"));
    }
}
