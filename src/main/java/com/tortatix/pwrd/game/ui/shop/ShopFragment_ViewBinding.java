/*
 * Binds ShopFragment's views by id from the source view and wires five click listeners, and unbind
 * undoes both steps. The constructor fills the fragment's fields and keeps each clickable view in
 * a field here, so unbind can detach its listener later. The ad image fills a field and also
 * forwards clicks to onAdClicked. Four other views are not stored on the fragment and pass
 * themselves to the shared onViewClicked. Unbind may run once, and a second call throws.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * cleared.
   */
  private ShopFragment target;

  private View shopAd1View;

  private View integralRuleView;

  private View myOrderView;

  private View availableInfoView;

  private View allTaskView;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvAvailableIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_available_integral_value, "field 'tvAvailableIntegralValue'", TextView.class);
    target.tvExpiredIntegral = Utils.findRequiredViewAsType(source, R.id.tv_expired_integral, "field 'tvExpiredIntegral'", TextView.class);
    target.tvIntegralTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_integral_task_title, "field 'tvIntegralTaskTitle'", TextView.class);
    target.rvHomeTasks = Utils.findRequiredViewAsType(source, R.id.rv_home_tasks, "field 'rvHomeTasks'", RecyclerView.class);
    // The ad view is looked up once as a plain View, cast into the fragment's field, and also kept
    // in shopAd1View so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_shop_ad1, "field 'ivShopAd1' and method 'onAdClicked'");
    target.ivShopAd1 = Utils.castView(view, R.id.iv_shop_ad1, "field 'ivShopAd1'", SimpleDraweeView.class);
    shopAd1View = view;
    // ButterKnife's debouncing listener filters repeated rapid clicks before doClick forwards to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdClicked();
      }
    });
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.rvPopular = Utils.findRequiredViewAsType(source, R.id.rv_popular, "field 'rvPopular'", RecyclerView.class);
    // The four views below share onViewClicked and pass themselves in v, so the fragment has to
    // branch on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_integral_rule, "method 'onViewClicked'");
    integralRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'onViewClicked'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_available_info, "method 'onViewClicked'");
    availableInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_task, "method 'onViewClicked'");
    allTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // Because the first unbind nulls target, a repeated unbind throws instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvAvailableIntegralValue = null;
    target.tvExpiredIntegral = null;
    target.tvIntegralTaskTitle = null;
    target.rvHomeTasks = null;
    target.ivShopAd1 = null;
    target.rvRecommend = null;
    target.rvPopular = null;

    // The anonymous listeners capture the fragment, so they are detached before the view
    // references are dropped; this releases the views' hold on it.
    shopAd1View.setOnClickListener(null);
    shopAd1View = null;
    integralRuleView.setOnClickListener(null);
    integralRuleView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    availableInfoView.setOnClickListener(null);
    availableInfoView = null;
    allTaskView.setOnClickListener(null);
    allTaskView = null;
  }
}
