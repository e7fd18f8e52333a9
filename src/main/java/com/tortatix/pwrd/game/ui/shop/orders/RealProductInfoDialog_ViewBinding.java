/*
 * Looks up the eleven views of RealProductInfoDialog's layout by id into the dialog's fields. It
 * also sends clicks on the confirm button to onViewClicked, which dismisses the dialog. unbind
 * nulls every field and removes the button's listener; it may run only once, and a second call
 * throws.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class RealProductInfoDialog_ViewBinding implements Unbinder {
  private RealProductInfoDialog target;

  /**
   * The confirm button has no field in the dialog, so its view is kept here only so that unbind
   * can remove its listener.
   */
  private View confirmView;

  @UiThread
  public RealProductInfoDialog_ViewBinding(final RealProductInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, and the message names
    // the field.
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.ivOrderThumb = Utils.findRequiredViewAsType(source, R.id.iv_order_thumb, "field 'ivOrderThumb'", SimpleDraweeView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderIntegral = Utils.findRequiredViewAsType(source, R.id.tv_order_integral, "field 'tvOrderIntegral'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvExpressConsignor = Utils.findRequiredViewAsType(source, R.id.tv_express_consignor_value, "field 'tvExpressConsignor'", TextView.class);
    target.tvExpressPhone = Utils.findRequiredViewAsType(source, R.id.tv_express_phone_value, "field 'tvExpressPhone'", TextView.class);
    target.tvExpressAddress = Utils.findRequiredViewAsType(source, R.id.tv_express_address_value, "field 'tvExpressAddress'", TextView.class);
    target.tvExpressDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.tv_express_delivery_info_value, "field 'tvExpressDeliveryInfo'", TextView.class);
    target.tvExpressDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_express_delivery_time_value, "field 'tvExpressDeliveryTime'", TextView.class);
    // Looked up for the click only, so the message names the method rather than a field.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    confirmView = view;
    // Debounced, so a quick second tap that comes before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealProductInfoDialog target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the dialog's views.
    target.tvOrderNo = null;
    target.tvOrderStatus = null;
    target.ivOrderThumb = null;
    target.tvOrderName = null;
    target.tvOrderIntegral = null;
    target.tvExpireTime = null;
    target.tvExpressConsignor = null;
    target.tvExpressPhone = null;
    target.tvExpressAddress = null;
    target.tvExpressDeliveryInfo = null;
    target.tvExpressDeliveryTime = null;

    // Removing the listener drops its reference to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
