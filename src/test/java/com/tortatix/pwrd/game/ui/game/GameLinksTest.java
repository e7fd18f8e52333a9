package com.tortatix.pwrd.game.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.action.ActionBroadcaster;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.bean.LinkAction;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.ui.game.events.GameEventsActivity;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.news.NewsActivity;

import org.junit.Test;

import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A game's events and news, opened through the links of the servers (LinkRouter). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GamesTestBase.App.class, instrumentedPackages = GamesTestBase.OWN_SANDBOX)
public class GameLinksTest extends GamesTestBase {

    private Intent follow(int action, String gameId) {
        AppCompatActivity from = start(AppCompatActivity.class, null);
        LinkAction link = new LinkAction();
        link.setAction(action);
        link.setGameId(gameId);
        LinkRouter.open(from, link);
        return next(from);
    }

    @Test
    public void eventsListOpensAnEventsLink() {
        Intent intent = follow(LinkRouter.ACTION_GAME_EVENTS, "2");
        assertEquals(GameEventsActivity.class.getName(), intent.getComponent().getClassName());
        GameEventsActivity events = start(GameEventsActivity.class, intent);
        RecyclerView list = events.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = next(events);
        assertEquals(NativeWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("/web/event/2/0.html"));
    }

    @Test
    public void newsHasATabPerCategoryAndARowOpensTheArticle() {
        // the game as the app caches it from the forum's game list
        GameCache.getInstance().cacheGames(Arrays.asList(new Gson().fromJson(
                "{\"fid\":\"1\",\"name\":\"星河传说\",\"icon\":\"\",\"bg\":\"\"}", GameBean.class)));
        Intent intent = follow(LinkRouter.ACTION_GAME_NEWS, "1");
        NewsActivity news = start(NewsActivity.class, intent);
        ViewPager pager = news.findViewById(R.id.vp_news);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("公告", pager.getAdapter().getPageTitle(1));
        android.support.v4.app.Fragment newsScreen = news.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = page(newsScreen, f -> "新闻".equals(((BaseFragment) f).getTitle())).findViewById(R.id.rv_news);
        await(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = next(news);
        assertEquals(NativeWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("/web/news/1/3.html"));
        Intent told = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ActionBroadcaster.ACTION, told.getAction());
        assertEquals(5, told.getIntExtra(ActionBroadcaster.EXTRA_ACTION, 0));
    }
}
