/*
 * Connects ForumTabFragment's two view fields to the views in its layout. The constructor fills
 * mRefreshLayout and rvPosts and throws if either id is missing or has another type. unbind sets
 * them back to null, and calling it a second time throws IllegalStateException.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class ForumTabFragment_ViewBinding implements Unbinder {
  private ForumTabFragment target;

  @UiThread
  public ForumTabFragment_ViewBinding(ForumTabFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvPosts = Utils.findRequiredViewAsType(source, R.id.rv_posts, "field 'rvPosts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has already been set to null.
    ForumTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rvPosts = null;
  }
}
