/*
 * Binds the four views of one tool cell (icon, name, unread badge and new badge) to a
 * GameToolAdapterItem by id. Each lookup is required, so a missing view or one of the wrong type
 * throws at binding time. unbind nulls the fields and may run only once.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class GameToolsAdapter$GameToolAdapterItem_ViewBinding implements Unbinder {
  private GameToolsAdapter.GameToolAdapterItem target;

  @UiThread
  public GameToolsAdapter$GameToolAdapterItem_ViewBinding(GameToolsAdapter.GameToolAdapterItem target,
      View source) {
    this.target = target;

    target.ivToolIcon = Utils.findRequiredViewAsType(source, R.id.iv_tool_icon, "field 'ivToolIcon'", SimpleDraweeView.class);
    target.tvToolName = Utils.findRequiredViewAsType(source, R.id.tv_tool_name, "field 'tvToolName'", TextView.class);
    target.ivToolUnread = Utils.findRequiredViewAsType(source, R.id.iv_tool_unread, "field 'ivToolUnread'", ImageView.class);
    target.ivToolNew = Utils.findRequiredViewAsType(source, R.id.iv_tool_new, "field 'ivToolNew'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameToolsAdapter.GameToolAdapterItem target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolIcon = null;
    target.tvToolName = null;
    target.ivToolUnread = null;
    target.ivToolNew = null;
  }
}
