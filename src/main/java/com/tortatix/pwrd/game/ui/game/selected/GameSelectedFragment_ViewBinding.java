/*
 * Connects GameSelectedFragment's @BindView fields and @OnClick methods to the inflated view. The
 * constructor looks up each view by id with ButterKnife's required lookups, which throw when a
 * view is missing or has the wrong type. It also attaches debouncing click listeners that call
 * enterPostPublish and onRefreshClicked. unbind reverses this by nulling every bound field and
 * removing both listeners, and it may be called only once.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.widget.indicator.BannerCircleIndicator;
import com.youth.banner.Banner;

public class GameSelectedFragment_ViewBinding implements Unbinder {
  private GameSelectedFragment target;

  /**
   * Kept only so that unbind can detach the publish button's click listener.
   */
  private View ivPostPublishView;

  /**
   * The refresh button has a click method but no field, so this reference is the only handle on
   * it.
   */
  private View refreshButtonView;

  @UiThread
  public GameSelectedFragment_ViewBinding(final GameSelectedFragment target, View source) {
    this.target = target;

    // Reused for the two views that carry click handlers.
    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mIndicator'", BannerCircleIndicator.class);
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'ivGameIcon'", SimpleDraweeView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'tvGameName'", TextView.class);
    target.tvGameSubtitle = Utils.findRequiredViewAsType(source, R.id.game_subtitle, "field 'tvGameSubtitle'", TextView.class);
    target.rvGameTools = Utils.findRequiredViewAsType(source, R.id.rv_game_tools, "field 'rvGameTools'", RecyclerView.class);
    target.rvPostsChosen = Utils.findRequiredViewAsType(source, R.id.rv_chosen_posts, "field 'rvPostsChosen'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ViewGroup.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The publish button is looked up once and used both for the field and for the click handler;
    // castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_post_publish, "field 'ivPostPublish' and method 'enterPostPublish'");
    target.ivPostPublish = Utils.castView(view, R.id.iv_post_publish, "field 'ivPostPublish'", ImageView.class);
    ivPostPublishView = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap does not open the
    // posting page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPostPublish();
      }
    });
    target.mForumLayout = Utils.findRequiredViewAsType(source, R.id.forum_layout, "field 'mForumLayout'", NestedScrollView.class);
    // Found only for its click handler; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClicked'");
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSelectedFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a later call fails the check above.
    this.target = null;

    target.mBanner = null;
    target.mIndicator = null;
    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameSubtitle = null;
    target.rvGameTools = null;
    target.rvPostsChosen = null;
    target.mRefreshLayout = null;
    target.mErrorLayout = null;
    target.mAppBarLayout = null;
    target.ivPostPublish = null;
    target.mForumLayout = null;

    // Removing the listeners drops their references to the fragment.
    ivPostPublishView.setOnClickListener(null);
    ivPostPublishView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
  }
}
