/*
 * Fills TaskAdapterItem's four view fields from a row's root view so that bindData can use them
 * directly, and sets them back to null on unbind. Every lookup must succeed: a missing id, or a
 * view of the wrong type, throws with the field name in the message.
 */
package com.tortatix.pwrd.game.ui.shop.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class TaskAdapterItem_ViewBinding implements Unbinder {
  private TaskAdapterItem target;

  @UiThread
  public TaskAdapterItem_ViewBinding(TaskAdapterItem target, View source) {
    this.target = target;

    target.ivTaskIcon = Utils.findRequiredViewAsType(source, R.id.iv_task_icon, "field 'ivTaskIcon'", SimpleDraweeView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_desc, "field 'tvTaskDesc'", TextView.class);
    target.tvTaskGoto = Utils.findRequiredViewAsType(source, R.id.tv_task_goto, "field 'tvTaskGoto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapterItem target = this.target;
    // Unbinding twice throws, because the first call clears target and this check runs before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTaskIcon = null;
    target.tvTaskName = null;
    target.tvTaskDesc = null;
    target.tvTaskGoto = null;
  }
}
