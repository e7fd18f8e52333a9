/*
 * Binds the activity's toolbar title view and clears it on unbind.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class IntegralRecordActivity_ViewBinding implements Unbinder {
  private IntegralRecordActivity target;

  @UiThread
  public IntegralRecordActivity_ViewBinding(IntegralRecordActivity target, View source) {
    this.target = target;

    // Throws if the layout has no toolbar_title view or that view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralRecordActivity target = this.target;
    // Guards against unbinding twice; target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
