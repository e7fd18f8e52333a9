/*
 * Binds GameFragment's layout views into its fields and routes clicks on iv_add_game_tab and
 * btn_refresh to addGameTab and onRefreshClicked through debounced listeners. The clicked views
 * are kept in fields so unbind can remove their listeners, clear the fragment's view fields and
 * drop the fragment reference.
 */
package com.tortatix.pwrd.game.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.pwrd.game.R;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * Held only so unbind can detach the click listeners set in the constructor.
   */
  private View addTabView;
  private View refreshView;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    target.mGroupLayout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'mGroupLayout'", ViewGroup.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_games, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_games, "field 'mViewPager'", ViewPager.class);
    // iv_add_game_tab is both the ivAddGame field and a click target, so it is looked up once and
    // then cast.
    View view = Utils.findRequiredView(source, R.id.iv_add_game_tab, "field 'ivAddGame' and method 'addGameTab'");
    target.ivAddGame = Utils.castView(view, R.id.iv_add_game_tab, "field 'ivAddGame'", ImageView.class);
    addTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addGameTab();
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", ViewGroup.class);

    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.ivAddGame = null;
    target.mErrorLayout = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so these
    // views no longer call into it after unbind.
    addTabView.setOnClickListener(null);
    addTabView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
