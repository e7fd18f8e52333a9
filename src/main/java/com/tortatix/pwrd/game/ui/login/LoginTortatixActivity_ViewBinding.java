/*
 * Binds LoginTortatixActivity's six view fields and wires four clickable views to its login,
 * onEye, onTopReturn and onJump handlers, then undoes all of it in unbind. Each clickable view is
 * kept in its own field so unbind can remove its listener. unbind clears the target on its first
 * call, so a second call throws.
 */
package com.tortatix.pwrd.game.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class LoginTortatixActivity_ViewBinding implements Unbinder {
  private LoginTortatixActivity target;

  private View loginView;

  private View eyeView;

  private View topReturnView;

  private View jumpView;

  @UiThread
  public LoginTortatixActivity_ViewBinding(final LoginTortatixActivity target, View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types throw at bind time, with the field named in the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // One lookup serves both the btnLogin field and the login click handler; castView then checks
    // the type.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    // The debouncing listener drops a click that follows another in quick succession before
    // calling login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    // The eye icon's clicks go to onEye, which toggles password visibility.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onEye'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_return, "field 'backTextView' and method 'onTopReturn'");
    target.backTextView = Utils.castView(view, R.id.top_return, "field 'backTextView'", TextView.class);
    topReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopReturn();
      }
    });
    // tv_jump is the skip link that is visible only on first launch.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onJump'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTortatixActivity target = this.target;
    // Stops a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.ivEye = null;
    target.backTextView = null;
    target.tvJump = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    topReturnView.setOnClickListener(null);
    topReturnView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;
  }
}
