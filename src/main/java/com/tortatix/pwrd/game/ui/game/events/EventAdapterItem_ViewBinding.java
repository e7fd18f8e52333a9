/*
 * Fills EventAdapterItem's title and time fields with views found by id in the row's root view,
 * and clears them again on unbind; bindData can use the fields only after this constructor has
 * run.
 */
package com.tortatix.pwrd.game.ui.game.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class EventAdapterItem_ViewBinding implements Unbinder {
  private EventAdapterItem target;

  @UiThread
  public EventAdapterItem_ViewBinding(EventAdapterItem target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventAdapterItem target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
  }
}
