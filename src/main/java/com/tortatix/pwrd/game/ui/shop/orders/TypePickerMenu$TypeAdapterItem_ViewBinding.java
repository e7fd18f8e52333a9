/*
 * Binds the text and arrow views of one row in TypePickerMenu's type list to that row's
 * TypeAdapterItem fields; unbind clears them again.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class TypePickerMenu$TypeAdapterItem_ViewBinding implements Unbinder {
  private TypePickerMenu.TypeAdapterItem target;

  @UiThread
  public TypePickerMenu$TypeAdapterItem_ViewBinding(TypePickerMenu.TypeAdapterItem target, View view) {
    this.target = target;

    // Both views are required; a missing id or a view of the wrong type throws, naming the field.
    target.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypePickerMenu.TypeAdapterItem target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.ivArrow = null;
  }
}
