/*
 * Connects the row's title and time TextViews to tv_message_title and tv_message_time in a view
 * tree, and clears both on unbind.
 */
package com.tortatix.pwrd.game.ui.message.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tortatix.pwrd.game.R;

public class ForumReplyAdapterItem_ViewBinding implements Unbinder {
  private ForumReplyAdapterItem target;

  @UiThread
  public ForumReplyAdapterItem_ViewBinding(ForumReplyAdapterItem target, View source) {
    this.target = target;

    // Throws if either view is missing or not a TextView, naming the field in the message.
    target.tvMessageTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumReplyAdapterItem target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessageTitle = null;
    target.tvMessageTime = null;
  }
}
