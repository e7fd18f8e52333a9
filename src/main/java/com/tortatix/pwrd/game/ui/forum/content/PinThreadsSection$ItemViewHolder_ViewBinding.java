/*
 * Binds and releases the single subject TextView of a pinned-thread row holder: the constructor
 * looks the view up in the row and stores it on the holder, and unbind() clears it.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class PinThreadsSection$ItemViewHolder_ViewBinding implements Unbinder {
  private PinThreadsSection.ItemViewHolder target;

  @UiThread
  public PinThreadsSection$ItemViewHolder_ViewBinding(PinThreadsSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvToppingSubject = Utils.findRequiredViewAsType(source, R.id.tv_topping_subject, "field 'tvToppingSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinThreadsSection.ItemViewHolder target = this.target;
    // A second unbind() throws here because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToppingSubject = null;
  }
}
