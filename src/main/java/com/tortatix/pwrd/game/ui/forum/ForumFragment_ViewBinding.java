/*
 * Butterknife binding for ForumFragment. The constructor finds each bound view in the source
 * layout, assigns it to the fragment's field, and attaches debounced click listeners that call
 * checkNewPosts, onGroupNavClicked, enterPostPublish and backTop. unbind reverses this in one
 * pass: it nulls the fields and detaches the listeners from the views kept for that purpose.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.custom.ui.StillViewPager;
import com.youth.banner.Banner;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  private View notifyTextView;

  private View switchSortView;

  private View postPublishView;

  private View backTopView;

  @UiThread
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mGroupNav = Utils.findRequiredViewAsType(source, R.id.group_nav, "field 'mGroupNav'", Group.class);
    target.mCateGoryTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_category, "field 'mCateGoryTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_posts, "field 'mViewPager'", StillViewPager.class);
    // The notice text is both a field and a click target, so it is found once as a View and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.notify_text, "field 'mNotifyText' and method 'checkNewPosts'");
    target.mNotifyText = Utils.castView(view, R.id.notify_text, "field 'mNotifyText'", TextView.class);
    notifyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkNewPosts();
      }
    });
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", ViewGroup.class);
    // Only the sort button passes the clicked view on; onGroupNavClicked switches on its id and
    // uses it as the popup anchor.
    view = Utils.findRequiredView(source, R.id.iv_switch_sort, "method 'onGroupNavClicked'");
    switchSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupNavClicked(p0);
      }
    });
    // The publish button has no field in the fragment; its View is kept here only so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_post_publish, "method 'enterPostPublish'");
    postPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPostPublish();
      }
    });
    // Like the publish button, the back-top button is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back_top, "method 'backTop'");
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mBanner = null;
    target.mGroupNav = null;
    target.mCateGoryTabLayout = null;
    target.mViewPager = null;
    target.mNotifyText = null;
    target.mTagLayout = null;

    // Detaching the listeners stops clicks from reaching the fragment after unbind.
    notifyTextView.setOnClickListener(null);
    notifyTextView = null;
    switchSortView.setOnClickListener(null);
    switchSortView = null;
    postPublishView.setOnClickListener(null);
    postPublishView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
  }
}
