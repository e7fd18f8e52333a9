/*
 * Binds NativeWebActivity's four annotated view fields and its close handler to views in an
 * inflated layout, and undoes this in unbind. unbind clears the target on its first call, so a
 * second call throws.
 */
package com.tortatix.pwrd.game.ui.hybrid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.hybrid.HybridWebView;

public class NativeWebActivity_ViewBinding implements Unbinder {
  private NativeWebActivity target;

  private View closeView;

  @UiThread
  public NativeWebActivity_ViewBinding(final NativeWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", HybridWebView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'mProgressBar'", ProgressBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_close, "method 'close'");
    closeView = view;
    // The debouncing listener drops a click that follows another in quick succession before
    // calling close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeWebActivity target = this.target;
    // Clearing target first marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mToolbarTitle = null;
    target.mProgressBar = null;
    target.mRefreshLayout = null;

    // The listener is removed so the close view no longer calls into the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
