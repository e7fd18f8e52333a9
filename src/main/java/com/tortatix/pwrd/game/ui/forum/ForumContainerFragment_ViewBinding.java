/*
 * Butterknife binding for ForumContainerFragment. The constructor looks up the pager, tab strip
 * and header image in the source view and attaches debounced click listeners to the header image
 * and the add-game button. unbind clears those fields and listeners.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.pwrd.game.R;

public class ForumContainerFragment_ViewBinding implements Unbinder {
  private ForumContainerFragment target;

  private View imgHeaderView;

  private View addGameTabView;

  @UiThread
  public ForumContainerFragment_ViewBinding(final ForumContainerFragment target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.vgTabSwitcher = Utils.findRequiredViewAsType(source, R.id.vg_tab_switcher, "field 'vgTabSwitcher'", SlidingTabLayout.class);
    // The header image is both a bound field and a click target, so it is found once as a plain
    // View and then cast.
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", ImageView.class);
    imgHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_game_tab, "method 'addGameTab'");
    addGameTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGameTab();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumContainerFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.vgTabSwitcher = null;
    target.imgHeader = null;

    // These views are kept in fields only so that their listeners can be detached here.
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    addGameTabView.setOnClickListener(null);
    addGameTabView = null;
  }
}
