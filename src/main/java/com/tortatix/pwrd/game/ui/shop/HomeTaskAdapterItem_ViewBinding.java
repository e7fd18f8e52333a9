/*
 * Looks up the four views of a task row by id and stores them in HomeTaskAdapterItem's fields;
 * unbind sets them back to null.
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

public class HomeTaskAdapterItem_ViewBinding implements Unbinder {
  private HomeTaskAdapterItem target;

  @UiThread
  public HomeTaskAdapterItem_ViewBinding(HomeTaskAdapterItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.ivTaskIcon = Utils.findRequiredViewAsType(source, R.id.iv_task_icon, "field 'ivTaskIcon'", SimpleDraweeView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskPoints = Utils.findRequiredViewAsType(source, R.id.tv_task_points, "field 'tvTaskPoints'", TextView.class);
    target.tvTaskGoto = Utils.findRequiredViewAsType(source, R.id.tv_task_goto, "field 'tvTaskGoto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTaskAdapterItem target = this.target;
    // Prevents a second unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTaskIcon = null;
    target.tvTaskName = null;
    target.tvTaskPoints = null;
    target.tvTaskGoto = null;
  }
}
