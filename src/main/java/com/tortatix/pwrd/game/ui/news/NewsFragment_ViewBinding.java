/*
 * Connects a NewsFragment to its views with Butter Knife. The constructor finds each required view
 * by id in the source view, checks its type, stores it in the fragment's field and routes clicks
 * on the back image to back(). unbind reverses this and may run only once per binding.
 */
package com.tortatix.pwrd.game.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tortatix.pwrd.game.R;

public class NewsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private NewsFragment target;

  /**
   * Kept only so unbind can remove the click listener from the back image.
   */
  private View tabLayoutBackView;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.ivAppBarBG = Utils.findRequiredViewAsType(source, R.id.iv_appbar_bg, "field 'ivAppBarBG'", SimpleDraweeView.class);
    target.tvAppbarName = Utils.findRequiredViewAsType(source, R.id.tv_appbar_name, "field 'tvAppbarName'", TextView.class);
    target.ivAppBarIcon = Utils.findRequiredViewAsType(source, R.id.iv_appbar_icon, "field 'ivAppBarIcon'", SimpleDraweeView.class);
    // The description string names the field, and here also the method, that needed the view, for
    // the error raised when the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tab_layout_back, "field 'mTabLayoutBack' and method 'back'");
    target.mTabLayoutBack = Utils.castView(view, R.id.tab_layout_back, "field 'mTabLayoutBack'", ImageView.class);
    tabLayoutBackView = view;
    // The debouncing listener drops clicks that arrive right after an earlier one, so a quick
    // double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mCateGoryTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_category, "field 'mCateGoryTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'mViewPager'", ViewPager.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the old view tree once its view is
    // gone.
    target.mToolbar = null;
    target.mTitle = null;
    target.mAppBarLayout = null;
    target.ivAppBarBG = null;
    target.tvAppbarName = null;
    target.ivAppBarIcon = null;
    target.mTabLayoutBack = null;
    target.mCateGoryTabLayout = null;
    target.mViewPager = null;
    target.mTagLayout = null;

    tabLayoutBackView.setOnClickListener(null);
    tabLayoutBackView = null;
  }
}
