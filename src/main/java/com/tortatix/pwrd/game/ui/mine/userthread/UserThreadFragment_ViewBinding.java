/*
 * Binds the refresh layout and recycler view fields of UserThreadFragment from the inflated view
 * by id, and nulls them on unbind. The constructor fails if either view is missing or has the
 * wrong type. Unbind works once only: it clears the stored fragment first, so a second call throws
 * IllegalStateException.
 */
package com.tortatix.pwrd.game.ui.mine.userthread;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class UserThreadFragment_ViewBinding implements Unbinder {
  private UserThreadFragment fragment;

  @UiThread
  public UserThreadFragment_ViewBinding(UserThreadFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.rvThreads = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvThreads'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserThreadFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mRefreshLayout = null;
    target.rvThreads = null;
  }
}
