/*
 * Binds the dialog's two name labels and wires five clickable views to its methods:
 * server_select_layout to showServerPicker, role_select_layout to showRolePicker, cancel and close
 * both to close, and confirm to confirm. Each clicked view is kept so unbind can remove its
 * listener after clearing the label fields, and unbind may run only once.
 */
package com.tortatix.pwrd.game.ui.game.activate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class ActivateGamePacksDialog_ViewBinding implements Unbinder {
  private ActivateGamePacksDialog target;

  /**
   * Held only so unbind can detach each listener; cancelView and closeView lead to the same close
   * method but are separate views.
   */
  private View serverSelectView;
  private View roleSelectView;
  private View cancelView;
  private View closeView;
  private View confirmView;

  @UiThread
  public ActivateGamePacksDialog_ViewBinding(final ActivateGamePacksDialog target, View source) {
    this.target = target;

    target.tvServerName = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tvServerName'", TextView.class);
    target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRoleName'", TextView.class);

    View view = Utils.findRequiredView(source, R.id.server_select_layout, "method 'showServerPicker'");
    serverSelectView = view;
    // Each debounced listener forwards to the dialog captured as the final target, which these
    // views can reach until unbind removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showServerPicker();
      }
    });

    view = Utils.findRequiredView(source, R.id.role_select_layout, "method 'showRolePicker'");
    roleSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRolePicker();
      }
    });

    view = Utils.findRequiredView(source, R.id.cancel, "method 'close'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });

    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });

    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateGamePacksDialog target = this.target;
    // Calling unbind again throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServerName = null;
    target.tvRoleName = null;

    // Each listener is removed before its view field is cleared, so no view keeps calling into the
    // dialog.
    serverSelectView.setOnClickListener(null);
    serverSelectView = null;
    roleSelectView.setOnClickListener(null);
    roleSelectView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
