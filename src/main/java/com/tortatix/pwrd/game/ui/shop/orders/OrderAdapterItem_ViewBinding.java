/*
 * Fills the ten view fields of OrderAdapterItem from a row's source view and nulls them on unbind.
 * Every lookup is required, so a missing id or a wrong view type throws, and the quoted text names
 * the field. No click listeners are bound here, because OrderAdapterItem sets its own in code.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class OrderAdapterItem_ViewBinding implements Unbinder {
  /**
   * Holds the delegate until unbind; null means the fields were already cleared.
   */
  private OrderAdapterItem target;

  @UiThread
  public OrderAdapterItem_ViewBinding(OrderAdapterItem target, View source) {
    this.target = target;

    // Each lookup is independent of the others, so their order does not matter, and it need not
    // match the field order in OrderAdapterItem.
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.ivOrderThumb = Utils.findRequiredViewAsType(source, R.id.iv_order_thumb, "field 'ivOrderThumb'", SimpleDraweeView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderIntegral = Utils.findRequiredViewAsType(source, R.id.tv_order_integral, "field 'tvOrderIntegral'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvOrderAction = Utils.findRequiredViewAsType(source, R.id.tv_order_action, "field 'tvOrderAction'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvShippingTime = Utils.findRequiredViewAsType(source, R.id.tv_shipping_time, "field 'tvShippingTime'", TextView.class);
    target.tvActivateInfo = Utils.findRequiredViewAsType(source, R.id.tv_activate_info, "field 'tvActivateInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapterItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw instead of nulling the fields a second
    // time.
    this.target = null;

    // Nulling each field drops the delegate's references to this row's views.
    target.tvOrderNo = null;
    target.tvOrderStatus = null;
    target.ivOrderThumb = null;
    target.tvOrderName = null;
    target.tvOrderIntegral = null;
    target.tvExpireTime = null;
    target.tvOrderAction = null;
    target.tvCreateTime = null;
    target.tvShippingTime = null;
    target.tvActivateInfo = null;
  }
}
