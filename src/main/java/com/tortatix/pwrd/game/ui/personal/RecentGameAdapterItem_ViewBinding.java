/*
 * Attaches RecentGameAdapterItem's icon, name and last-time fields to the views of one item
 * layout, and clears them on unbind. Each lookup fails with the quoted field name if its view is
 * missing or has the wrong type.
 */
package com.tortatix.pwrd.game.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class RecentGameAdapterItem_ViewBinding implements Unbinder {
  private RecentGameAdapterItem target;

  @UiThread
  public RecentGameAdapterItem_ViewBinding(RecentGameAdapterItem target, View source) {
    this.target = target;

    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", SimpleDraweeView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameLastTime = Utils.findRequiredViewAsType(source, R.id.tv_game_last_time, "field 'tvGameLastTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentGameAdapterItem target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameIcon = null;
    target.tvGameName = null;
    target.tvGameLastTime = null;
  }
}
