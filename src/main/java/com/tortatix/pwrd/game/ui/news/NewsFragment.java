/*
 * Shows a game's news as a collapsing header above category tabs. onCreate makes the presenter,
 * reads the game id from the arguments and looks the game up in GameCache. onViewCreated sets up
 * the header and asks the presenter for news with no category. The answer arrives in showNews,
 * which turns each category into a NewsListFragment tab that loads its own list. The collapsed
 * flag carries state between offset callbacks, so the status bar and back button change only when
 * that state flips.
 */
package com.tortatix.pwrd.game.ui.news;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.BundleBuilder;
import com.tortatix.pwrd.game.base.adapter.FragmentListAdapter;
import com.tortatix.pwrd.game.bean.appserver.GameNewsListBean;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.ui.news.content.NewsListFragment;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements NewsView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_appbar_bg)
    SimpleDraweeView ivAppBarBG;
    @BindView(R.id.tv_appbar_name)
    TextView tvAppbarName;
    @BindView(R.id.iv_appbar_icon)
    SimpleDraweeView ivAppBarIcon;
    @BindView(R.id.tab_layout_back)
    ImageView mTabLayoutBack;
    @BindView(R.id.tl_category)
    SmartTabLayout mCateGoryTabLayout;
    @BindView(R.id.vp_news)
    ViewPager mViewPager;
    @BindView(R.id.tag_layout)
    ViewGroup mTagLayout;
    /**
     * Read from the arguments in onCreate and stays null when none were set; showNews passes it on
     * to every tab.
     */
    private String gameId;
    /**
     * Null when the cache has no entry for gameId; the header images and name are then left unset.
     */
    private GameBean game;
    /**
     * Filled once by showNews; a non-empty list means the tabs are already built.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();
    private boolean collapsed;
    private NewsPresenter presenter;

    /**
     * The game id travels in the arguments so onCreate can read it back, even after the framework
     * recreates the fragment.
     */
    public static NewsFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("game_id", gameId);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Runs after initViews so the bound views exist when the answer reaches showNews, where
        // the returned tags become the tabs.
        presenter.loadNews(gameId, null);
    }

    private void initViews() {
        StatusBarUtils.applyStatusBarPadding(mTagLayout);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // Show the back button and switch the status bar style once the app bar is fully collapsed
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is zero when expanded and falls to minus the scroll range when fully
            // collapsed. With a range of 300, only an offset of -300 matches here. The else branch
            // acts only on the first callback after leaving that point, not on every scroll step.
            if (appBarLayout.getTotalScrollRange() == -verticalOffset) {
                collapsed = true;
                mTabLayoutBack.setVisibility(View.VISIBLE);
                StatusBarUtils.setStatusBarDark(getActivity(), true);
            } else if (collapsed) {
                collapsed = false;
                mTabLayoutBack.setVisibility(View.GONE);
                StatusBarUtils.setStatusBarDark(getActivity(), false);
            }
        });

        StatusBarUtils.applyStatusBarPadding(mToolbar);
        mTitle.setText(getString(R.string.title_news));
        mTitle.setTextColor(Color.WHITE);


        if (game != null) {
            ivAppBarBG.setImageURI(Uri.parse(game.getBg()));
            ivAppBarIcon.setImageURI(Uri.parse(game.getIcon()));
            tvAppbarName.setText(game.getName());
        }
    }

    /**
     * The first answer names the categories: one NewsListFragment tab each, titled by it.
     */
    @Override
    public void showNews(GameNewsListBean news) {
        // A later answer leaves the existing tabs alone, and a null tag list leaves the pager
        // without an adapter.
        if (!tabFragments.isEmpty() || news.getTags() == null) {
            return;
        }
        for (String tag : news.getTags()) {
            NewsListFragment fragment = new NewsListFragment();
            fragment.setArguments(new BundleBuilder().putString("game_id", gameId).getBundle());
            fragment.setTitle(tag);
            tabFragments.add(fragment);
        }
        mViewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), tabFragments));
        mCateGoryTabLayout.setViewPager(mViewPager);
    }

    @OnClick(R.id.tab_layout_back)
    public void back() {
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NewsPresenter(this);
        if (getArguments() != null) {
            gameId = getArguments().getString("game_id");
        }
        game = GameCache.getInstance().getGame(gameId);
    }
}
