/*
 * Connects a NewsAdapterItem to the three text views of its row with Butter Knife; each lookup
 * must find a TextView under its id, and unbind clears the fields again.
 */
package com.tortatix.pwrd.game.ui.news.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class NewsAdapterItem_ViewBinding implements Unbinder {
  private NewsAdapterItem target;

  @UiThread
  public NewsAdapterItem_ViewBinding(NewsAdapterItem target, View source) {
    this.target = target;

    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.tvNewsTag = Utils.findRequiredViewAsType(source, R.id.tv_news_tag, "field 'tvNewsTag'", TextView.class);
    target.tvNewsPostTime = Utils.findRequiredViewAsType(source, R.id.tv_news_post_time, "field 'tvNewsPostTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapterItem target = this.target;
    // A second unbind on the same binding fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewsTitle = null;
    target.tvNewsTag = null;
    target.tvNewsPostTime = null;
  }
}
