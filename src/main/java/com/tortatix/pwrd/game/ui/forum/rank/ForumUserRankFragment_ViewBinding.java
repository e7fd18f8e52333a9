/*
 * Connects the ranking fragment to its layout. The view pager and tab layout are found and
 * assigned to the fragment, and the instructions icon gets a debouncing click listener that calls
 * openInstructions. unbind() nulls the two fields, detaches that listener and drops the stored
 * view, and a second call throws because the target is already cleared.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tortatix.pwrd.game.R;

public class ForumUserRankFragment_ViewBinding implements Unbinder {
  private ForumUserRankFragment target;

  /**
   * Kept so unbind() can remove the click listener from the instructions icon.
   */
  private View instructionsView;

  @UiThread
  public ForumUserRankFragment_ViewBinding(final ForumUserRankFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_user_rank, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_forum_rank, "field 'mTabLayout'", SmartTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_instructions, "method 'openInstructions'");
    instructionsView = view;
    // The debouncing listener ignores rapid repeat taps, so openInstructions is not triggered
    // several times by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstructions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumUserRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    instructionsView.setOnClickListener(null);
    instructionsView = null;
  }
}
