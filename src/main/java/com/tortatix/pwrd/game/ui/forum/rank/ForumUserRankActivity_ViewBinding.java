/*
 * Looks up the toolbar and its title TextView in the activity's layout and assigns them to the
 * activity; unbind() nulls both fields and the stored target.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class ForumUserRankActivity_ViewBinding implements Unbinder {
  private ForumUserRankActivity target;

  @UiThread
  public ForumUserRankActivity_ViewBinding(ForumUserRankActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumUserRankActivity target = this.target;
    // Guards against a second unbind(), which would find no target left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
  }
}
