/*
 * Binds GameHomeFragment's nine view fields by id from the inflated root, and wires two click
 * targets: btn_refresh to onRefreshClicked and tv_game_more to onGameMoreClicked. The clicked
 * views are kept so that unbind can remove their listeners, after which every field and the
 * fragment reference are cleared. unbind may run only once.
 */
package com.tortatix.pwrd.game.ui.game.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.widget.indicator.BannerCircleIndicator;
import com.tortatix.pwrd.game.widget.tablayout.ExpansionTabLayout;
import com.youth.banner.Banner;

public class GameHomeFragment_ViewBinding implements Unbinder {
  private GameHomeFragment target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View refreshView;

  private View gameMoreView;

  /**
   * target is final so the anonymous click listeners can call back into it.
   */
  @UiThread
  public GameHomeFragment_ViewBinding(final GameHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when its id is absent or the view has a different type, so the layout must
    // contain all nine views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mIndicator'", BannerCircleIndicator.class);
    target.tlRecommendGames = Utils.findRequiredViewAsType(source, R.id.tl_recommend_games, "field 'tlRecommendGames'", ExpansionTabLayout.class);
    target.rvGameNews = Utils.findRequiredViewAsType(source, R.id.rv_game_news, "field 'rvGameNews'", RecyclerView.class);
    target.rvActivities = Utils.findRequiredViewAsType(source, R.id.rv_activities, "field 'rvActivities'", RecyclerView.class);
    target.mGroupRecommendGames = Utils.findRequiredViewAsType(source, R.id.recommend_games_group, "field 'mGroupRecommendGames'", Group.class);
    target.mGroupActivities = Utils.findRequiredViewAsType(source, R.id.activities_group, "field 'mGroupActivities'", Group.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClicked'");
    refreshView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_more, "method 'onGameMoreClicked'");
    gameMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameMoreClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameHomeFragment target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mBanner = null;
    target.mIndicator = null;
    target.tlRecommendGames = null;
    target.rvGameNews = null;
    target.rvActivities = null;
    target.mGroupRecommendGames = null;
    target.mGroupActivities = null;
    target.mErrorLayout = null;

    // Listeners are removed before the references go, so the views no longer hold listeners that
    // call into the fragment.
    refreshView.setOnClickListener(null);
    refreshView = null;
    gameMoreView.setOnClickListener(null);
    gameMoreView = null;
  }
}
