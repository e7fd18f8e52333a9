/*
 * Shows one game's page: a header from the GameBean passed in the arguments, a banner carousel, a
 * four-column grid of game tools and a list of chosen posts. onCreate reads the game and creates
 * the presenter, and onViewCreated wires the views. lazyLoad, pull-to-refresh and any Tag event on
 * the default EventBus all call presenter.loadGame, whose result comes back through showGamePage
 * and refills all three sections. The single posts list is shared by the post adapter and the
 * click handlers, so adapter positions index straight into it. Likes go out through
 * presenter.likePost and come back as onPostLiked, which updates the matching rows in place.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.base.BaseLazyFragment;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.bean.GamePageBean;
import com.tortatix.pwrd.game.bean.appserver.AdvBean;
import com.tortatix.pwrd.game.bean.appserver.GameTool;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.model.Tag;
import com.tortatix.pwrd.game.ui.forum.PostAdapterItem;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.LoginChecker;
import com.tortatix.pwrd.game.utils.share.ShareHelper;
import com.tortatix.pwrd.game.utils.share.ShareListenerAdapter;
import com.tortatix.pwrd.game.widget.adapter.DividerItemDecoration2;
import com.tortatix.pwrd.game.widget.adapter.HeaderFooterAdapter;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;
import com.tortatix.pwrd.game.widget.indicator.BannerCircleIndicator;
import com.tortatix.pwrd.game.widget.indicator.FrescoImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选
 */
public class GameSelectedFragment extends BaseLazyFragment implements GameSelectedView {

    /**
     * Argument key under which onCreate reads the GameBean parcelable.
     */
    private static final String KEY_GAME_INFO = "game_info";

    @BindView(R.id.banner)
    Banner mBanner; // 广告位
    @BindView(R.id.banner_indicator)
    BannerCircleIndicator mIndicator;
    @BindView(R.id.game_icon)
    SimpleDraweeView ivGameIcon;
    @BindView(R.id.game_name)
    TextView tvGameName;
    @BindView(R.id.game_subtitle)
    TextView tvGameSubtitle;

    @BindView(R.id.rv_game_tools)
    RecyclerView rvGameTools; // 游戏资料

    @BindView(R.id.rv_chosen_posts)
    RecyclerView rvPostsChosen; // 精选

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.error_layout)
    ViewGroup mErrorLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.iv_post_publish)
    ImageView ivPostPublish;

    @BindView(R.id.forum_layout)
    NestedScrollView mForumLayout;

    /**
     * Forum id of the game, or null when there are no arguments or no bean; it is handed to
     * GameToolsAdapter, which uses it for tool links that lack a game id.
     */
    private String gameFid;
    private GameBean gameBean;

    private GameSelectedPresenter presenter;

    /**
     * Holds the ads in the same order as the image list built in showGamePage, so a banner click
     * position maps back to its AdvBean.
     */
    private List<AdvBean> banners = new ArrayList<>();
    /**
     * One list instance that is given to the post adapter and then cleared and refilled in place,
     * so the adapter, the click handlers and onPostLiked all see the same rows and positions.
     */
    private List<PostBean> posts = new ArrayList<>();

    /**
     * Both adapters are wrapped; getWrappedAdapter reaches the inner adapter to set data or notify
     * a single row.
     */
    private HeaderFooterAdapter<BaseRecyclerAdapter<GameTool>> toolAdapter;
    private HeaderFooterAdapter<BaseRecyclerAdapter<PostBean>> postAdapter;

    /**
     * True while the app bar is fully collapsed, so the publish button is hidden only once, when
     * the bar leaves the collapsed state, and not on every offset change.
     */
    private boolean appBarCollapsed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selected_game;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while the view exists, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        isViewCreated = false;
        presenter = new GameSelectedPresenter(this);
        if (getArguments() != null) {
            gameBean = getArguments().getParcelable(KEY_GAME_INFO);
            if (gameBean != null) {
                gameFid = gameBean.getFid();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 游戏配置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameConfigureEvent(Tag tag) {
        // The tag's content is not read; any Tag event posted on the default bus reloads the page
        // on the main thread.
        lazyLoad();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindGameInfo();
        showNewPostHint(); // 设置顶部滑动
        initBanner(); // 显示滑动广告
        initGameTools(); // 游戏资料
        initPosts(); // 动态
    }

    @Override
    protected void lazyLoad() {
        presenter.loadGame(gameBean);
    }

    /**
     * 设置AppBar是否可随内容滚动
     */
    private void setAppBarScrollFlags(boolean enable) {
        View child = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) child.getLayoutParams();
        if (enable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            child.setLayoutParams(params);
        } else {
            params.setScrollFlags(0);
        }
    }

    /**
     * 设置顶部滑动
     */
    private void showNewPostHint() {

        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange(); // AppBarLayout的可滚动范围
            // verticalOffset is 0 when expanded and reaches -totalScrollRange when fully
            // collapsed; for example, with a range of 300, an offset of -300 counts as collapsed
            // and -120 does not. A range of 0 with an offset of 0 also counts as collapsed.
            if (totalScrollRange == -verticalOffset) // 完全折叠
            {
                appBarCollapsed = true;
                // The publish button appears only when there is at least one post.
                if (posts.size() > 0) {
                    ivPostPublish.setVisibility(View.VISIBLE);
                }
            } else if (appBarCollapsed) {
                appBarCollapsed = false;
                ivPostPublish.setVisibility(View.GONE);
            }
        });

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Emptying the list before reloading clears the rows at once; the refresh spinner is
            // stopped in hideLoading through finishRefresh.
            posts.clear();
            postAdapter.getWrappedAdapter().setDataList(posts);
            postAdapter.notifyDataSetChanged();
            presenter.loadGame(gameBean);
        });
        // Only pull-down refresh is used; the page is loaded in one request.
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 设置广告位
     */
    private void initBanner() {
        mBanner.setBannerStyle(0);
        mBanner.setImageLoader(new FrescoImageLoader());
        mBanner.setOnBannerListener(position -> {
            // The position is checked against the current ads, because banners is refilled by
            // every showGamePage call.
            if (banners != null && banners.size() > position) {
                LinkRouter.open(getActivity(), banners.get(position).getLink());
            }
        });
        // The indicator follows the ViewPager inside the banner, found by its id.
        mIndicator.setViewPager((ViewPager) mBanner.findViewById(R.id.bannerViewPager));
    }

    /**
     * 详情头部
     */
    private void bindGameInfo() {
        if (gameBean != null) {
            tvGameName.setText(gameBean.getName());
        }
        if (gameBean != null) {
            tvGameSubtitle.setText(gameBean.getDesc());
        }
        if (gameBean != null) {
            ivGameIcon.setImageURI(Uri.parse(gameBean.getIcon()));
        }
    }

    /**
     * 游戏资料
     */
    private void initGameTools() {
        GameToolsAdapter adapter = new GameToolsAdapter(gameFid);
        toolAdapter = new HeaderFooterAdapter<>(adapter);
        // Four tools per row; nested scrolling is turned off so the grid moves with the enclosing
        // layout instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        rvGameTools.setLayoutManager(manager);
        rvGameTools.addItemDecoration(new DividerItemDecoration2(getContext()));
        rvGameTools.setNestedScrollingEnabled(false);
        rvGameTools.setAdapter(toolAdapter);
    }

    /**
     * 动态
     */
    private void initPosts() {
        setAppBarScrollFlags(false);
        BaseRecyclerAdapter<PostBean> adapter = new BaseRecyclerAdapter<PostBean>() {
            @Override
            protected ViewDelegate<PostBean> createDelegate(int viewType) {
                PostAdapterItem item = new PostAdapterItem();
                // Dispatches by the id of the tapped child view; other ids are ignored.
                item.setChildClickListener((view, post, position) -> {

                    switch (view.getId()) {
                        case R.id.iml_post_like: // 点赞
                            presenter.likePost(post);
                            break;

                        case R.id.iml_post_replay: // 评论
                            // Opens the detail web page of the post at this position, titled with
                            // the post_detail string and keyed by its tid.
                            NativeWebActivity.startWithTitle(getActivity(),
                                    getString(R.string.post_detail),
                                    String.format("http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=%s&isPost=1", posts.get(position).getTid()));
                            break;

                        case R.id.iml_post_share: // 分享
                            // Shares the post's subject, summary and thread link and counts the
                            // share through ShareHelper; a cancel leaves everything unchanged.
                            ShareHelper.shareAndCount(getActivity(), getString(R.string.share_post_title_format, posts.get(position).getSubject()), posts.get(position).getSummary(), posts.get(position).getTid(), "http://bbs.forum.example/forum.php?mod=viewthread&tid=" + posts.get(position).getTid(), new ShareListenerAdapter() {
                                @Override
                                public void onSuccess() {
                                    // On success, every row whose tid matches the shared post gets
                                    // its share count raised by one and is redrawn with the post
                                    // as the change payload.
                                    for (int i = 0; i < posts.size(); i++) {
                                        if (posts.get(i).getTid().equals(post.getTid())) {
                                            posts.get(i).setShares(posts.get(i).getShares() + 1);
                                            BaseRecyclerAdapter postAdapters = (BaseRecyclerAdapter) postAdapter.getWrappedAdapter();
                                            postAdapters.notifyItemChanged(i,posts.get(i));
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;

                        default:
                            break;
                    }

                });
                return item;
            }
        };
        postAdapter = new HeaderFooterAdapter<>(adapter);
        rvPostsChosen.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPostsChosen.setAdapter(postAdapter);
    }

    @Override
    public void onPostLiked(PostBean post) {
        for(int i = 0;i< posts.size();i++) {
            if (posts.get(i).getTid().equals(post.getTid())) {
                posts.get(i).setLikes(posts.get(i).getLikes()+1);
                posts.get(i).setLiked(true);
                postAdapter.getWrappedAdapter().notifyItemChanged(i,posts.get(i));
            }
        }
    }

    @Override
    public void showGamePage(GamePageBean page) {
        // Banners and their image URLs are rebuilt in the same order, which keeps the click
        // positions in initBanner aligned with the ads.
        banners.clear();
        if (page.getAdvBeans() != null) {
            banners.addAll(page.getAdvBeans());
        }
        List<String> images = new ArrayList<>();
        for (AdvBean banner : banners) {
            images.add(banner.getImg());
        }
        mBanner.setImages(images);
        mBanner.start();

        // The tool list is set as received; GameToolsAdapter.getItemCount treats a null list as
        // empty.
        toolAdapter.getWrappedAdapter().setDataList(page.getGameTools());
        toolAdapter.notifyDataSetChanged();

        posts.clear();
        if (page.getPostBeans() != null) {
            posts.addAll(page.getPostBeans());
        }
        // The forum section is hidden when the page has no posts, including when its post list is
        // null.
        mForumLayout.setVisibility(posts.isEmpty() ? View.GONE : View.VISIBLE);
        postAdapter.getWrappedAdapter().setDataList(posts);
        postAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_post_publish)
    public void enterPostPublish() {

        // Opens the posting page for this game's fid only when LoginChecker passes.
        if (LoginChecker.checkLogin(getActivity())) {
            NativeWebActivity.startWithTitleAndRefresh(getActivity(), getString(R.string.title_forum), "http://bbs.forum.example/source/plugin/forum_api/public/html/thread.html?fid=" + gameBean.getFid(), false);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mErrorLayout.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();
        isViewCreated = false;
    }

    @Override
    public void showErrorCode(int code) {
        switch (code) {
            case 50000:
                mErrorLayout.setVisibility(View.VISIBLE);
                break;

            case 1004:
                mForumLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.btn_refresh)
    public void onRefreshClicked() {
        // autoRefresh fires the refresh listener, which clears the posts and calls loadGame again.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onStart() {
        // Re-notifies the tool cells listed in pendingToolUpdates each time the fragment starts.
        super.onStart();
        refreshToolItems();
    }

    /**
     * Indices of tool cells to redraw on the next onStart.
     */
    private Set<Integer> pendingToolUpdates = new HashSet<>();

    private void refreshToolItems() {
        for (Integer index : pendingToolUpdates) {
            // Indices at or beyond the current tool count are skipped, so an index left over from
            // a longer list is not notified.
            if (index < toolAdapter.getWrappedAdapter().getItemCount()) {
                toolAdapter.notifyItemChanged(index);
            }
        }
    }
}
