/*
 * Looks up the five views of a sale product cell (thumbnail, name, price, market price, remaining
 * time) and stores them in SaleSection.ItemViewHolder, so bindItemViewHolder can fill them without
 * searching again. unbind drops every reference and clears the target, after which this binding
 * cannot be used again.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class SaleSection$ItemViewHolder_ViewBinding implements Unbinder {
  private SaleSection.ItemViewHolder target;

  @UiThread
  public SaleSection$ItemViewHolder_ViewBinding(SaleSection.ItemViewHolder target, View source) {
    this.target = target;

    // The thumbnail must be a SimpleDraweeView because SaleSection replaces its hierarchy and
    // loads a URI into it; any other view type under this id fails here.
    target.ivProductThumb = Utils.findRequiredViewAsType(
        source, R.id.iv_product_thumb, "field 'ivProductThumb'", SimpleDraweeView.class);
    target.tvProductName = Utils.findRequiredViewAsType(
        source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(
        source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvProductMarketPrice = Utils.findRequiredViewAsType(
        source, R.id.tv_product_market_price, "field 'tvProductMarketPrice'", TextView.class);
    target.tvProductRemain = Utils.findRequiredViewAsType(
        source, R.id.tv_product_remain, "field 'tvProductRemain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductThumb = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductMarketPrice = null;
    target.tvProductRemain = null;
  }
}
