/*
 * Connects ForumMessageFragment's refresh layout and message RecyclerView to the refresh_layout
 * and rv_messages views in a view tree, and clears both on unbind.
 */
package com.tortatix.pwrd.game.ui.message.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class ForumMessageFragment_ViewBinding implements Unbinder {
  private ForumMessageFragment target;

  @UiThread
  public ForumMessageFragment_ViewBinding(ForumMessageFragment target, View source) {
    this.target = target;

    // Each lookup fails if its view is missing or of another type, naming the field in the error.
    target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvMessages = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'rvMessages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumMessageFragment target = this.target;
    // Unbinding twice throws since target is cleared the first time; the fields are nulled so the
    // fragment keeps no reference to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rvMessages = null;
  }
}
