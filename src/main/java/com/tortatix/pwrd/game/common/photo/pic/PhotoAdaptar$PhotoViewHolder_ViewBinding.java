/*
 * Looks up the cover image, the shadow overlay and the selection icon of a photo cell, stores them
 * in the holder, and clears them on unbind.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class PhotoAdaptar$PhotoViewHolder_ViewBinding implements Unbinder {
  private PhotoAdaptar.PhotoViewHolder target;

  @UiThread
  public PhotoAdaptar$PhotoViewHolder_ViewBinding(PhotoAdaptar.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    // The shadow is bound as a plain View, so no type check is made on it.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdaptar.PhotoViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.shadow = null;
    target.selectIcon = null;
  }
}
