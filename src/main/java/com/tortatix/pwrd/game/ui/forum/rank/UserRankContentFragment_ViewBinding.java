/*
 * Connects UserRankContentFragment to its layout: the constructor finds the required RecyclerView
 * rv_rank_user and SmartRefreshLayout refresh_layout in the source view and stores them in the
 * fragment's fields, and unbind later clears them. The binding holds the fragment only until
 * unbind.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class UserRankContentFragment_ViewBinding implements Unbinder {
  private UserRankContentFragment target;

  @UiThread
  public UserRankContentFragment_ViewBinding(UserRankContentFragment target, View source) {
    this.target = target;

    target.rvRankUser = Utils.findRequiredViewAsType(source, R.id.rv_rank_user, "field 'rvRankUser'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankContentFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRankUser = null;
    target.mRefreshLayout = null;
  }
}
