/*
 * Finds the image view by id in the tile's root and assigns it to ActivityAdapterItem.image, which
 * bindData writes to; unbind clears that field and the stored target.
 */
package com.tortatix.pwrd.game.ui.game.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class ActivityAdapterItem_ViewBinding implements Unbinder {
  private ActivityAdapterItem target;

  @UiThread
  public ActivityAdapterItem_ViewBinding(ActivityAdapterItem target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdapterItem target = this.target;
    // Stops a second unbind, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
