/*
 * Wires OrdersFragment to its layout. It looks up the two picker labels, the refresh layout and
 * the list by id into the fragment's fields, and sends clicks on both labels to onViewClicked.
 * unbind reverses this by nulling the fields and removing the listeners, and it may be called only
 * once.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  /**
   * Kept so that unbind can remove the click listeners from these views.
   */
  private View gamePickerView;

  private View typePickerView;

  @UiThread
  public OrdersFragment_ViewBinding(final OrdersFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the text names the field and the method for that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_game_picker, "field 'tvGamePicker' and method 'onViewClicked'");
    target.tvGamePicker = Utils.castView(view, R.id.tv_game_picker, "field 'tvGamePicker'", TextView.class);
    gamePickerView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_picker, "field 'tvTypePicker' and method 'onViewClicked'");
    target.tvTypePicker = Utils.castView(view, R.id.tv_type_picker, "field 'tvTypePicker'", TextView.class);
    typePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same lookup with the cast folded in; a missing view or one of another type throws.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvOrders = Utils.findRequiredViewAsType(source, R.id.rv_orders, "field 'rvOrders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersFragment target = this.target;
    // A second call fails here rather than working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGamePicker = null;
    target.tvTypePicker = null;
    target.mRefreshLayout = null;
    target.rvOrders = null;

    // Clearing the listeners drops their reference to the fragment.
    gamePickerView.setOnClickListener(null);
    gamePickerView = null;
    typePickerView.setOnClickListener(null);
    typePickerView = null;
  }
}
