/*
 * Binds the fragment's refresh layout and record list from its layout, and clears them again on
 * unbind.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class IntegralListFragment_ViewBinding implements Unbinder {
  private IntegralListFragment target;

  @UiThread
  public IntegralListFragment_ViewBinding(IntegralListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the view tree or the view is of
    // another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvIntegralRecord = Utils.findRequiredViewAsType(source, R.id.rv_integral_record, "field 'rvIntegralRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.mRefreshLayout = null;
    target.rvIntegralRecord = null;
  }
}
