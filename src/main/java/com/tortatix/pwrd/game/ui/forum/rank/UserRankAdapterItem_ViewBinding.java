/*
 * Attaches the ranking row delegate to its row view. Six views are looked up and assigned, and the
 * avatar and nickname views also get debouncing click listeners that call onChildViewClicked with
 * the clicked view. unbind() nulls every field, removes both listeners and clears the stored
 * target, so a second call throws.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class UserRankAdapterItem_ViewBinding implements Unbinder {
  private UserRankAdapterItem target;

  /**
   * avatarView and nickView are kept only so unbind() can remove their click listeners.
   */
  private View avatarView;

  private View nickView;

  @UiThread
  public UserRankAdapterItem_ViewBinding(final UserRankAdapterItem target, View source) {
    this.target = target;

    View view;
    // The avatar view is found once and used both for the field, cast to SimpleDraweeView, and for
    // the listener. A missing or wrongly typed view fails here with the quoted description in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_rank_avatar, "field 'ivRankAvatar' and method 'onChildViewClicked'");
    target.ivRankAvatar = Utils.castView(view, R.id.iv_rank_avatar, "field 'ivRankAvatar'", SimpleDraweeView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the delegate's listener can tell the avatar from
        // the nickname by its id.
        target.onChildViewClicked(p0);
      }
    });
    target.ivRankNumber = Utils.findRequiredViewAsType(source, R.id.iv_rank_number, "field 'ivRankNumber'", ImageView.class);
    target.tvRankNumber = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'tvRankNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rank_nick, "field 'tvRankNick' and method 'onChildViewClicked'");
    target.tvRankNick = Utils.castView(view, R.id.tv_rank_nick, "field 'tvRankNick'", TextView.class);
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildViewClicked(p0);
      }
    });
    target.ivRankGroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_rank_group_icon, "field 'ivRankGroupIcon'", SimpleDraweeView.class);
    target.tvRankActiveIndex = Utils.findRequiredViewAsType(source, R.id.tv_rank_active_index, "field 'tvRankActiveIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankAdapterItem target = this.target;
    // Throws if an earlier unbind() already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankAvatar = null;
    target.ivRankNumber = null;
    target.tvRankNumber = null;
    target.tvRankNick = null;
    target.ivRankGroupIcon = null;
    target.tvRankActiveIndex = null;

    // Listeners are removed so the row views no longer call back into the released delegate.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nickView.setOnClickListener(null);
    nickView = null;
  }
}
