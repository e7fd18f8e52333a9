/*
 * Fills the four product views of a LotterySection item holder (thumbnail, name, price, remaining
 * count) by id, and clears them on unbind.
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

public class LotterySection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotterySection.ItemViewHolder target;

  @UiThread
  public LotterySection$ItemViewHolder_ViewBinding(LotterySection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so each id must exist in item_recommend_product with the listed
    // type.
    target.ivProductThumb = Utils.findRequiredViewAsType(source, R.id.iv_product_thumb, "field 'ivProductThumb'", SimpleDraweeView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvProductRemain = Utils.findRequiredViewAsType(source, R.id.tv_product_remain, "field 'tvProductRemain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotterySection.ItemViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductThumb = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductRemain = null;
  }
}
