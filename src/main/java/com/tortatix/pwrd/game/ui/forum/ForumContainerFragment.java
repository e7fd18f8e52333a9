/*
 * Builds a pager of ForumFragment pages from the games that GameCache holds for the uid given by
 * UserCache. loadTabs runs once the view is created and again on every Marker or Token event,
 * which arrive on the main thread. Each run replaces the pager items and adapter instead of
 * editing the old ones. The fragment is registered with EventBus from onCreate to onDestroy. The
 * header image opens MineActivity, and the add button opens the game picker.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.BundleBuilder;
import com.tortatix.pwrd.game.base.adapter.FragmentPagerItem;
import com.tortatix.pwrd.game.base.adapter.FragmentPagerItems;
import com.tortatix.pwrd.game.base.adapter.PagerItemsAdapter;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.Marker;
import com.tortatix.pwrd.game.model.Token;
import com.tortatix.pwrd.game.ui.game.picker.GamePickerActivity;
import com.tortatix.pwrd.game.ui.mine.MineActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one ForumFragment tab per selected game. The tabs are rebuilt whenever a Marker or Token
 * event arrives.
 */
public class ForumContainerFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.vg_tab_switcher)
    SlidingTabLayout vgTabSwitcher;
    @BindView(R.id.img_header)
    ImageView imgHeader;

    /**
     * Recreated by each loadTabs call; the adapter built in that call holds this instance.
     */
    private FragmentPagerItems pagerItems;

    public static ForumContainerFragment newInstance() {
        Bundle args = new Bundle();
        ForumContainerFragment fragment = new ForumContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the tabs from scratch: new items, a new PagerItemsAdapter over the child fragment
     * manager, and the tab strip attached to the pager again. It uses the bound views, so it can
     * only run once onViewCreated has bound them.
     */
    private void loadTabs() {
        pagerItems = FragmentPagerItems.with(getContext())
                .build();
        List<GameBean> selectedGames = GameCache.getInstance().getSelectedGames(getActivity(), UserCache.getInstance().getUid());
        // Each selected game becomes a tab titled with its name, and its fid becomes that tab's
        // game id. With no selected games, the pager is left without tabs and the game picker
        // opens.
        if (selectedGames.size() > 0) {
            for (GameBean gameBean : selectedGames) {
                String fid = gameBean.getFid();
                pagerItems.add(FragmentPagerItem.create(gameBean.getName(), ForumFragment.class,
                        new BundleBuilder()
                                .putString(ForumFragment.KEY_GAME_ID, fid)
                                .getBundle()));
            }
        } else {
            addGameTab();
        }
        PagerItemsAdapter adapter = new PagerItemsAdapter(getChildFragmentManager(), pagerItems);
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current tab alive; pages farther away may be
        // destroyed.
        pager.setOffscreenPageLimit(1);
        vgTabSwitcher.setViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_forum_containter;
    }

    /**
     * Bound to the add button, and also called by loadTabs when the user has no selected games.
     */
    @OnClick(R.id.iv_add_game_tab)
    public void addGameTab() {
        GamePickerActivity.start(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until onDestroy, so it spans any recreation of the view
        // in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Marker carries no data used here; its arrival alone triggers the rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameConfigChangedEvent(Marker marker) {
        // 游戏配置改变后， 重新加载Tabs
        loadTabs();
    }

    /**
     * Selected games are kept per user, so the tabs are rebuilt after login and logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(Token token) {
        // The Token's contents are not read; the uid is fetched again from UserCache inside
        // loadTabs.
        loadTabs();
    }

    @OnClick(R.id.img_header)
    public void onViewClicked() {
        MineActivity.launch(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.setStatusBarStyle(getActivity(), true);
        pagerItems = FragmentPagerItems.with(getContext())
                .build();
        loadTabs();
    }
}
