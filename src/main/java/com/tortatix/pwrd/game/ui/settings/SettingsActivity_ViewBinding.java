/*
 * Connects SettingsActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each view by id, stores it in the activity, and attaches click listeners. unbind
 * reverses this: it clears the fields and detaches the listeners, and it may run only once.
 */
package com.tortatix.pwrd.game.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's fields
   * are cleared.
   */
  private View logoutView;

  private View checkUpdateView;

  private View recommendAppView;

  private View familyWatchView;

  private View userProtocolView;

  private View privacyProtocolView;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing or the view has another type, and the quoted
    // description is put into that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mPushLayout = Utils.findRequiredViewAsType(source, R.id.setting_forum_push, "field 'mPushLayout'", LinearLayout.class);
    target.mPushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'mPushSwitch'", Switch.class);
    target.mUpdateTips = Utils.findRequiredViewAsType(source, R.id.setting_update_tips, "field 'mUpdateTips'", TextView.class);
    // The logout button is both a bound field and a click target, so it is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'logoutAccount'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    logoutView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls logoutAccount
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoutAccount();
      }
    });
    // All five menu entries pass the clicked view to onMenuItemClick, which switches on its id to
    // choose the action.
    view = Utils.findRequiredView(source, R.id.setting_check_update, "method 'onMenuItemClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_recommend_app, "method 'onMenuItemClick'");
    recommendAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_user_protocol, "method 'onMenuItemClick'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_protocol, "method 'onMenuItemClick'");
    privacyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_family_watch, "method 'onMenuItemClick'");
    familyWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPushLayout = null;
    target.mPushSwitch = null;
    target.mUpdateTips = null;
    target.mBtnLogout = null;

    // Removes each listener so no view keeps a reference back to the finished activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    recommendAppView.setOnClickListener(null);
    recommendAppView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    privacyProtocolView.setOnClickListener(null);
    privacyProtocolView = null;
    familyWatchView.setOnClickListener(null);
    familyWatchView = null;
  }
}
