/*
 * Builds the game home screen from a single index response: a banner carousel, a tab strip of
 * recommended games with a news list for the selected tab, and a two-column grid of activities.
 * onViewCreated configures these widgets; pull-to-refresh or a Tag event calls lazyLoad, the
 * presenter fetches the index, and showGameIndex fills all three sections. banners and
 * recommendGames keep the last response so click handlers and the tab listener can map a position
 * back to its item.
 */
package com.tortatix.pwrd.game.ui.game.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseLazyFragment;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.bean.appserver.AdvBean;
import com.tortatix.pwrd.game.bean.appserver.GameIndexBean;
import com.tortatix.pwrd.game.bean.appserver.RecommendGame;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.IntHolder;
import com.tortatix.pwrd.game.model.Marker;
import com.tortatix.pwrd.game.model.Tag;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.widget.SimpleTabSelectListener;
import com.tortatix.pwrd.game.widget.adapter.DividerDecoration;
import com.tortatix.pwrd.game.widget.adapter.SpaceItemDecoration;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;
import com.tortatix.pwrd.game.widget.indicator.BannerCircleIndicator;
import com.tortatix.pwrd.game.widget.indicator.FrescoImageLoader;
import com.tortatix.pwrd.game.widget.tablayout.ExpansionTabLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameHomeFragment extends BaseLazyFragment implements GameNewsView {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.banner_indicator)
    BannerCircleIndicator mIndicator;
    @BindView(R.id.tl_recommend_games)
    ExpansionTabLayout tlRecommendGames;
    @BindView(R.id.rv_game_news)
    RecyclerView rvGameNews;
    @BindView(R.id.rv_activities)
    RecyclerView rvActivities;
    @BindView(R.id.recommend_games_group)
    Group mGroupRecommendGames;
    @BindView(R.id.activities_group)
    Group mGroupActivities;
    @BindView(R.id.error_layout)
    ViewGroup mErrorLayout;

    private GameHomePresenter presenter;
    private BaseRecyclerAdapter<RecommendGame.News> newsAdapter;
    private BaseRecyclerAdapter<AdvBean> activitiesAdapter;
    private List<AdvBean> banners = new ArrayList<>();
    /**
     * Indexed by tab position; the tab strip is given this same list object, so tab i stands for
     * recommendGames.get(i).
     */
    private List<RecommendGame> recommendGames = new ArrayList<>();

    /**
     * Called by the tab strip on selection and directly by showGameIndex to fill the news list for
     * the current tab.
     */
    private SimpleTabSelectListener tabListener = new SimpleTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            newsAdapter.setDataList(recommendGames.get(position).getNews());
            newsAdapter.notifyDataSetChanged();

            // Enlarge the selected tab, reset the others.
            LinearLayout layout = (LinearLayout) tlRecommendGames.getChildAt(0);
            // The tab strip's first child is treated as the LinearLayout holding one view per tab;
            // the selected view is scaled by 1.3 on both axes and every other view goes back to 1,
            // so moving from tab 0 to tab 2 shrinks tab 0 and grows tab 2.
            for (int i = 0; i < layout.getChildCount(); i++) {
                float zoom = 1;
                if (i == position) {
                    zoom = 1.3f;
                    layout.getChildAt(i).setScaleX(zoom);
                    layout.getChildAt(i).setScaleY(zoom);
                } else {
                    layout.getChildAt(i).setScaleX(zoom);
                    layout.getChildAt(i).setScaleY(zoom);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registration needs the @Subscribe method below.
        EventBus.getDefault().register(this);
        lazyLoadEnabled = false;
        presenter = new GameHomePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefresh();
        showNewPostHint();
        initNewsList();
        initActivityList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures the banner carousel: style 0, FrescoImageLoader for images, the circle indicator
     * following the banner's inner ViewPager, and clicks routed to the clicked banner's link.
     */
    private void showNewPostHint() {
        mBanner.setBannerStyle(0);
        mBanner.setImageLoader(new FrescoImageLoader());
        mIndicator.setViewPager((ViewPager) mBanner.findViewById(R.id.bannerViewPager));
        // The click position indexes banners, which showGameIndex keeps in the same order as the
        // image list it passes to the banner.
        mBanner.setOnBannerListener(position -> LinkRouter.open(getActivity(), banners.get(position).getLink()));
    }

    private void initRefresh() {
        // A refresh clears the game list and refetches; banners and activities are replaced when
        // the new index arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            recommendGames.clear();
            lazyLoad();
        });
        // The screen is one response, so only pull-to-refresh is used.
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void initNewsList() {
        newsAdapter = new BaseRecyclerAdapter<RecommendGame.News>() {
            @Override
            protected ViewDelegate<RecommendGame.News> createDelegate(int viewType) {
                return new GameNewsAdapterItem();
            }
        };
        // Nested scrolling is off, so this list does not handle nested scroll events itself.
        rvGameNews.setNestedScrollingEnabled(false);
        rvGameNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGameNews.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rvGameNews.setAdapter(newsAdapter);
    }

    private void initActivityList() {
        activitiesAdapter = new BaseRecyclerAdapter<AdvBean>() {
            @Override
            protected ViewDelegate<AdvBean> createDelegate(int viewType) {
                return new ActivityAdapterItem();
            }
        };
        // Two columns; each ActivityAdapterItem tile fills one cell.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvActivities.setNestedScrollingEnabled(false);
        rvActivities.setLayoutManager(manager);
        rvActivities.setAdapter(activitiesAdapter);
        rvActivities.addItemDecoration(new SpaceItemDecoration(10, 10));
    }

    /**
     * Acts on the selected recommended game: if GameCache has no index for it, the game is added
     * for the current uid and a Marker is posted; otherwise an IntHolder with its index is posted.
     */
    @OnClick(R.id.tv_game_more)
    public void onGameMoreClicked() {
        long uid = UserCache.getInstance().getUid();
        int currentTab = tlRecommendGames.getCurrentTab();
        // Covers no loaded games, or a current tab past the list, such as 0 games with current tab
        // 0.
        if (recommendGames.size() <= currentTab) {
            return;
        }
        String gameId = recommendGames.get(currentTab).getGameId();
        GameBean game = GameCache.getInstance().getGame(gameId);
        int index = GameCache.getInstance().indexOfGame(getActivity(), gameId);
        if (index == -1) {
            GameCache.getInstance().addSelectedGame(getActivity(), uid, game);
            EventBus.getDefault().post(new Marker());
        } else {
            EventBus.getDefault().post(new IntHolder(index));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_home;
    }

    /**
     * Any Tag posted on the default EventBus refetches the index, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameConfigureEvent(Tag event) {
        lazyLoad();
    }

    @Override
    public void showErrorCode(int code) {
        // Only code 50000 shows the error layout; hideLoading sets it back to GONE.
        switch (code) {
            case 50000:
                mErrorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Stops the refresh animation and hides the error layout.
        super.hideLoading();
        mRefreshLayout.finishRefresh();
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showGameIndex(GameIndexBean index) {
        banners.clear();
        // A null section counts as empty, so a response without banners leaves an empty carousel.
        if (index.getBanners() != null) {
            banners.addAll(index.getBanners());
        }
        List<String> images = new ArrayList<>();
        // images[i] is banners[i]'s image, which keeps banner click positions aligned with
        // banners.
        for (AdvBean banner : banners) {
            images.add(banner.getImg());
        }
        mBanner.setImages(images);
        mBanner.start();

        // Refilled in place because the tab strip was given this list object.
        recommendGames.clear();
        if (index.getGames() != null) {
            recommendGames.addAll(index.getGames());
        }
        mGroupRecommendGames.setVisibility(recommendGames.isEmpty() ? View.GONE : View.VISIBLE);
        tlRecommendGames.setTabData(recommendGames);
        tlRecommendGames.setOnTabSelectListener(tabListener);
        // Fills the news list for the current tab right away; the empty check keeps get(position)
        // from running on an empty list.
        if (!recommendGames.isEmpty()) {
            tabListener.onTabSelect(tlRecommendGames.getCurrentTab());
        }

        // A null activities section becomes an empty list, so getItemCount is 0 and the group
        // below is hidden.
        activitiesAdapter.setDataList(index.getActivities() == null ? new ArrayList<>() : index.getActivities());
        activitiesAdapter.notifyDataSetChanged();
        mGroupActivities.setVisibility(activitiesAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void lazyLoad() {
        // Every refetch, whether from pull-to-refresh, a Tag event or the retry button, goes
        // through this one index request.
        presenter.refreshData();
    }

    @OnClick(R.id.btn_refresh)
    public void onRefreshClicked() {
        // autoRefresh fires the listener from initRefresh, so the button both animates and
        // refetches.
        mRefreshLayout.autoRefresh();
    }
}
