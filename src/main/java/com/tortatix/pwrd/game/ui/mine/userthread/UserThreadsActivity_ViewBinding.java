/*
 * Binds the toolbar title TextView by id into UserThreadsActivity and nulls it on unbind. Binding
 * fails if the view is missing. Unbinding twice throws IllegalStateException because the first
 * call clears the stored activity.
 */
package com.tortatix.pwrd.game.ui.mine.userthread;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class UserThreadsActivity_ViewBinding implements Unbinder {
  private UserThreadsActivity activity;

  @UiThread
  public UserThreadsActivity_ViewBinding(UserThreadsActivity activity, View source) {
    this.activity = activity;

    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserThreadsActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mTitle = null;
  }
}
