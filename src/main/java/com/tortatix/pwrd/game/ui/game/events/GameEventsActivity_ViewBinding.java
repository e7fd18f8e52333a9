/*
 * Finds the toolbar title view by id and stores it in the activity's mTitle, which initToolbar
 * then writes to; unbind nulls that field and drops the activity reference.
 */
package com.tortatix.pwrd.game.ui.game.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class GameEventsActivity_ViewBinding implements Unbinder {
  private GameEventsActivity target;

  @UiThread
  public GameEventsActivity_ViewBinding(GameEventsActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameEventsActivity target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
