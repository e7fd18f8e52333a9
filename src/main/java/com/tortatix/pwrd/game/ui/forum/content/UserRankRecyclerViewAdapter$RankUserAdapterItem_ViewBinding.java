/*
 * Binds and releases the avatar image view of a forum rank row: the constructor finds the required
 * SimpleDraweeView in the row and assigns it to the delegate, and unbind() clears that field and
 * the stored target.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class UserRankRecyclerViewAdapter$RankUserAdapterItem_ViewBinding implements Unbinder {
  private UserRankRecyclerViewAdapter.RankUserAdapterItem target;

  @UiThread
  public UserRankRecyclerViewAdapter$RankUserAdapterItem_ViewBinding(
      UserRankRecyclerViewAdapter.RankUserAdapterItem target, View source) {
    this.target = target;

    target.ivRankAvatar = Utils.findRequiredViewAsType(source, R.id.iv_rank_avatar, "field 'ivRankAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankRecyclerViewAdapter.RankUserAdapterItem target = this.target;
    // Calling unbind() twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankAvatar = null;
  }
}
