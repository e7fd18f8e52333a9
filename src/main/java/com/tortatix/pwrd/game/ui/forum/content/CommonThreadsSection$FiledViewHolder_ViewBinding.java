/*
 * Binds a FiledViewHolder to its error layout. The constructor finds the required btn_refresh view
 * and gives it a debouncing click listener, which passes each click to the holder's
 * onRefreshClicked. unbind removes that listener and drops both references, and a second unbind
 * throws IllegalStateException.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class CommonThreadsSection$FiledViewHolder_ViewBinding implements Unbinder {
  private CommonThreadsSection.FiledViewHolder target;

  private View refreshView;

  @UiThread
  public CommonThreadsSection$FiledViewHolder_ViewBinding(final CommonThreadsSection.FiledViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btn_refresh, so every view handed to this
    // binding must contain one.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
