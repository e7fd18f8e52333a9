/*
 * Fills the section-title field of LotterySection's header holder from its view, and clears it on
 * unbind.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class LotterySection$HeaderViewHolder_ViewBinding implements Unbinder {
  private LotterySection.HeaderViewHolder target;

  @UiThread
  public LotterySection$HeaderViewHolder_ViewBinding(LotterySection.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the header layout has no TextView with this id.
    target.tvShopSectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_section_title, "field 'tvShopSectionTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotterySection.HeaderViewHolder target = this.target;
    // unbind may run once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopSectionTitle = null;
  }
}
