/*
 * Copies the six views of a popular-ranking row from the inflated layout into a
 * PopularAdapterItem's fields, and clears them again on unbind. The constructor must run before
 * the item reads any of these fields, and unbind may be called only once per binding.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class PopularAdapterItem_ViewBinding implements Unbinder {
  private PopularAdapterItem target;

  @UiThread
  public PopularAdapterItem_ViewBinding(PopularAdapterItem target, View source) {
    this.target = target;

    // Each lookup searches source for the id and fails at once if the view is missing or has
    // another type; the quoted text names the field in that failure message.
    target.ivRankAvatar = Utils.findRequiredViewAsType(
        source, R.id.iv_rank_avatar, "field 'ivRankAvatar'", SimpleDraweeView.class);
    target.ivRankNumber = Utils.findRequiredViewAsType(
        source, R.id.iv_rank_number, "field 'ivRankNumber'", ImageView.class);
    target.tvRankNumber = Utils.findRequiredViewAsType(
        source, R.id.tv_rank_number, "field 'tvRankNumber'", TextView.class);
    target.tvRankName = Utils.findRequiredViewAsType(
        source, R.id.tv_rank_name, "field 'tvRankName'", TextView.class);
    target.tvRankPrice = Utils.findRequiredViewAsType(
        source, R.id.tv_rank_price, "field 'tvRankPrice'", TextView.class);
    target.tvRankExchangedTotal = Utils.findRequiredViewAsType(
        source, R.id.tv_rank_exchanged_count, "field 'tvRankExchangedTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target and then nulling it makes a second unbind throw instead of silently doing
    // nothing.
    PopularAdapterItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankAvatar = null;
    target.ivRankNumber = null;
    target.tvRankNumber = null;
    target.tvRankName = null;
    target.tvRankPrice = null;
    target.tvRankExchangedTotal = null;
  }
}
