/*
 * Binds the two total labels, the tab layout and the pager of the record fragment, and nulls them
 * on unbind so the fragment holds no views afterwards.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.widget.tablayout.ExpansionTabLayout;

public class IntegralRecordFragment_ViewBinding implements Unbinder {
  private IntegralRecordFragment target;

  @UiThread
  public IntegralRecordFragment_ViewBinding(IntegralRecordFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws here, during
    // binding, instead of later on first use.
    target.tvCurrentIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_current_integral_value, "field 'tvCurrentIntegralValue'", TextView.class);
    target.tvExpiredIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_expired_integral_value, "field 'tvExpiredIntegralValue'", TextView.class);
    target.tlIntegralRecord = Utils.findRequiredViewAsType(source, R.id.tl_integral_record, "field 'tlIntegralRecord'", ExpansionTabLayout.class);
    target.vpIntegralRecord = Utils.findRequiredViewAsType(source, R.id.vp_integral_record, "field 'vpIntegralRecord'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralRecordFragment target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentIntegralValue = null;
    target.tvExpiredIntegralValue = null;
    target.tlIntegralRecord = null;
    target.vpIntegralRecord = null;
  }
}
