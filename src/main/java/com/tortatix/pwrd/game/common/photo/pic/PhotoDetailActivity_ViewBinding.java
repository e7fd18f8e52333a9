/*
 * Connects PhotoDetailActivity's annotated fields to views in its layout and routes clicks on the
 * return text and the right icon to the activity's onViewClicked. The activity's switch on view id
 * tells the two clicks apart. Construction does every lookup at once; unbind clears the fields and
 * both click listeners, and may only run once.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.common.view.MultiTouchViewPager;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;

  private View topReturnView;

  private View topRightIconView;

  @UiThread
  public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MultiTouchViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_return, "field 'topReturn' and method 'onViewClicked'");
    target.topReturn = Utils.castView(view, R.id.top_return, "field 'topReturn'", TextView.class);
    // The clickable views are kept separately so unbind can detach their listeners after the
    // activity's fields are cleared.
    topReturnView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on return cannot
    // trigger returnResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClickAfterRipple) {
        target.onViewClicked(doClickAfterRipple);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_rightIcon, "field 'topRightIcon' and method 'onViewClicked'");
    target.topRightIcon = Utils.castView(view, R.id.top_rightIcon, "field 'topRightIcon'", ImageView.class);
    topRightIconView = view;
    // Shares onViewClicked with the return button; that method picks toggleSelection for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClickAfterRipple) {
        target.onViewClicked(doClickAfterRipple);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.topReturn = null;
    target.topTitle = null;
    target.topRightIcon = null;

    topReturnView.setOnClickListener(null);
    topReturnView = null;
    topRightIconView.setOnClickListener(null);
    topRightIconView = null;
  }
}
