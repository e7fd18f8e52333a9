/*
 * Binds a ToolMoreViewHelper's four fields to the tool-cell views with the same ids, through
 * ButterKnife's required lookups, which throw if a view is missing or of the wrong type. unbind
 * nulls all four fields and refuses a second call.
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

public class ToolMoreViewHelper_ViewBinding implements Unbinder {
  private ToolMoreViewHelper target;

  @UiThread
  public ToolMoreViewHelper_ViewBinding(ToolMoreViewHelper target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.iv_tool_icon, "field 'iconView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_tool_name, "field 'nameView'", TextView.class);
    target.ivToolUnread = Utils.findRequiredViewAsType(source, R.id.iv_tool_unread, "field 'ivToolUnread'", ImageView.class);
    target.ivToolNew = Utils.findRequiredViewAsType(source, R.id.iv_tool_new, "field 'ivToolNew'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolMoreViewHelper target = this.target;
    // A second unbind call throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
    target.ivToolUnread = null;
    target.ivToolNew = null;
  }
}
