/*
 * Connects the section header's title view to SaleSection.HeaderViewHolder and clears it again,
 * under the same bind-once, unbind-once rule.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class SaleSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private SaleSection.HeaderViewHolder target;

  @UiThread
  public SaleSection$HeaderViewHolder_ViewBinding(SaleSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvStoreSectionTitle = Utils.findRequiredViewAsType(
        source, R.id.tv_shop_section_title, "field 'tvStoreSectionTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleSection.HeaderViewHolder target = this.target;
    // A binding that is already cleared throws here, so unbind must not run twice on one instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreSectionTitle = null;
  }
}
