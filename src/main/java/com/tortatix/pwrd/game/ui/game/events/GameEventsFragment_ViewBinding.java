/*
 * Connects the fragment's refresh layout and RecyclerView fields to views found by id in the
 * inflated root, and nulls them on unbind; initRecyclerView and initRefresh use these fields, so
 * binding must happen before they run.
 */
package com.tortatix.pwrd.game.ui.game.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class GameEventsFragment_ViewBinding implements Unbinder {
  private GameEventsFragment target;

  @UiThread
  public GameEventsFragment_ViewBinding(GameEventsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvEvents = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvEvents'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameEventsFragment target = this.target;
    // unbind works once; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rvEvents = null;
  }
}
