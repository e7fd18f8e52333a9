/*
 * Shows the game section as a tab pager with a fixed home tab followed by one tab per game the
 * current user has selected, plus an add button that opens the game picker. When the game list is
 * not cached yet, a GamesConfigPresenter fetches it, and showGames caches it and builds the pager;
 * otherwise the pager is built straight from the cache. The selected tab index is saved on every
 * page change and restored on setup. EventBus events for config changes, game selection and login
 * rebuild or move the tabs, and the fragment stays registered on the bus from onCreate until
 * onDestroy.
 */
package com.tortatix.pwrd.game.ui.game;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BundleBuilder;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.FragmentPagerItem;
import com.tortatix.pwrd.game.base.adapter.FragmentPagerItems;
import com.tortatix.pwrd.game.base.adapter.PagerItemsAdapter;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.cache.UserPrefs;
import com.tortatix.pwrd.game.model.IntHolder;
import com.tortatix.pwrd.game.model.Marker;
import com.tortatix.pwrd.game.model.Token;
import com.tortatix.pwrd.game.ui.game.home.GameHomeFragment;
import com.tortatix.pwrd.game.ui.game.picker.GamePickerActivity;
import com.tortatix.pwrd.game.ui.game.selected.GameSelectedFragment;
import com.tortatix.pwrd.game.utils.PreferenceHelper;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends BaseFragment implements GameView {
  @BindView(R.id.group_layout) ViewGroup mGroupLayout;
  @BindView(R.id.stl_games) SlidingTabLayout mTabLayout;
  @BindView(R.id.vp_games) ViewPager mViewPager;
  @BindView(R.id.iv_add_game_tab) ImageView ivAddGame;

  @BindView(R.id.error_layout) ViewGroup mErrorLayout;
  private ViewPager.SimpleOnPageChangeListener pageChangeListener;
  /**
   * Saves each newly selected page index so setupPager can reopen the same tab; selectTab also
   * calls it directly, so the saved index matches the current page even when no page change fires.
   */
  private ViewPager.SimpleOnPageChangeListener pageSelectedListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override public void onPageSelected(int position) {
      UserPrefs.saveLastViewedGame(getContext(), position);
    }
  };
  /**
   * Tab list shared by loadTabs, setupPager and selectTab; loadTabs always puts the home tab at
   * index 0, so game tabs start at index 1.
   */
  private FragmentPagerItems pagerItems;
  /**
   * Only created when the cache held no games at view creation.
   */
  private GamesConfigPresenter presenter;

  @OnClick(R.id.iv_add_game_tab) public void addGameTab() {
    GamePickerActivity.start(getActivity());
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_game;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Relies on the bound views already being set here, because the status bar padding and the
   * add-game guide both use them before the pager is built.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    StatusBarUtils.applyStatusBarPadding(mGroupLayout);
    showAddGameGuide();

    pagerItems = FragmentPagerItems.with(getContext()).build();

    // Cached games let the pager be built at once; otherwise the tabs wait until the presenter
    // delivers the list to showGames.
    if (GameCache.getInstance().hasGames()) {
      setupPager();
    } else {
      presenter = new GamesConfigPresenter(this);
      presenter.loadGames();
    }
  }

  private void setupPager() {
    // Tabs are filled before the adapter is created, so the adapter and the tab strip see the full
    // list.
    loadTabs();

    PagerItemsAdapter adapter = new PagerItemsAdapter(getChildFragmentManager(), pagerItems);
    mViewPager.setAdapter(adapter);
    mTabLayout.setViewPager(mViewPager);
    mViewPager.addOnPageChangeListener(pageSelectedListener);
    mViewPager.addOnPageChangeListener(pageChangeListener);

    // Restores the saved tab; selectTab does not apply the index when only the home tab exists.
    int lastViewedGame = UserPrefs.getLastViewedGame(getContext());
    selectTab(lastViewedGame);
  }

  /**
   * Rebuilds the list from scratch on each call, and clearing first keeps repeated calls from
   * duplicating tabs. Selected games are read for the current uid, so after a login the tabs
   * belong to that user; an empty selection leaves only the home tab. Each game tab receives its
   * GameBean under "game_info".
   */
  private void loadTabs() {
    pagerItems.clear();
    pagerItems.add(FragmentPagerItem.create(getString(R.string.home_page), GameHomeFragment.class));

    long uid = UserCache.getInstance().getUid();
    List<GameBean> selectedList = GameCache.getInstance().getSelectedGames(getActivity(), uid);
    if (selectedList.size() > 0) {
      for (GameBean bean : selectedList) {
        pagerItems.add(FragmentPagerItem.create(bean.getName(), GameSelectedFragment.class,
            new BundleBuilder().putParcelable("game_info", bean).getBundle()));
      }
    }
  }

  /**
   * Fired when the game configuration changes. The tabs are rebuilt, and selectTab refreshes the
   * adapter and the tab strip.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onGameConfigChangedEvent(Marker marker) {
    loadTabs();
    selectTab(1); // 选中第一个游戏标签
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onSelectGameEvent(IntHolder holder) {
    // Game positions are offset by one because of the home tab: holder.value 0 selects page 1, the
    // first game tab.
    mViewPager.setCurrentItem(holder.value + 1);
  }

  /**
   * Does nothing before the pager has an adapter, for example when an event arrives before the
   * game list has loaded or after unbind has cleared mViewPager. Otherwise it notifies the adapter
   * and tab strip of the rebuilt list and keeps every page alive by setting the offscreen limit to
   * the tab count.
   */
  private void selectTab(int index) {
    if (mViewPager == null || mViewPager.getAdapter() == null) {
      return;
    }
    mViewPager.getAdapter().notifyDataSetChanged();
    mViewPager.setOffscreenPageLimit(pagerItems.size());
    mTabLayout.notifyDataSetChanged();
    // With only the home tab (count 1) the index is not applied, so selectTab(1) cannot point past
    // the end; with 3 tabs, index 1 selects the first game.
    if (mViewPager.getAdapter().getCount() > 1) {
      mViewPager.setCurrentItem(index);
    }
    pageSelectedListener.onPageSelected(mViewPager.getCurrentItem());
  }

  @Override public void showGames(List<GameBean> games) {
    // A null list leaves the error layout as it was and builds no pager.
    if (games == null) {
      return;
    }
    mErrorLayout.setVisibility(View.GONE);
    GameCache.getInstance().cacheGames(games);
    setupPager();
    showFirstSelectGuide();
  }

  /**
   * Opens the picker only after the first successful load: the flag defaults to true and is stored
   * as false right after.
   */
  private void showFirstSelectGuide() {
    PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
    boolean isFirst = preferenceHelper.getBoolean("is_first_select_game", true);
    if (isFirst) {
      GamePickerActivity.start(getActivity());
      preferenceHelper.putBoolean("is_first_select_game", false);
    }
  }

  /**
   * Builds a NewbieGuide under the label "add_game" that highlights ivAddGame with a circle shape
   * and the value -20, over the guide background color, using layout_guide_add_game; the click on
   * that layout's btn_guide_confirm is passed to the guide controller.
   */
  private void showAddGameGuide() {
    NewbieGuide
        .a(GameFragment.this)
        .a("add_game")
        .a(GuidePage.a()
            .a(ContextCompat.getColor(getActivity(), R.color.guide_background_color))
            .a(ivAddGame, HighLight.Shape.CIRCLE, -20)
            .a(false)
            .a(R.layout.layout_guide_add_game, new int[] {})
            .a((view, controller) -> ((Button) view.findViewById(R.id.btn_guide_confirm))
                .setOnClickListener(v -> controller.b())))
        .a();
  }

  /**
   * Reloads the game list through the presenter; a successful result goes to showGames.
   */
  @OnClick(R.id.btn_refresh) public void onRefreshClicked() {
    presenter.loadGames();
  }

  /**
   * After a login the selected games are read again for the new uid, and the first game tab is
   * selected.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onLoginEvent(Token user) {
    loadTabs();
    selectTab(1);
  }
}
