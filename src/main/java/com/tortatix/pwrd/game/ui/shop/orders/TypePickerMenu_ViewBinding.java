/*
 * Binds the menu's type list, rv_type_picker, into TypePickerMenu's rvTypePicker field; unbind
 * clears it.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class TypePickerMenu_ViewBinding implements Unbinder {
  private TypePickerMenu target;

  @UiThread
  public TypePickerMenu_ViewBinding(TypePickerMenu target, View view) {
    this.target = target;

    // Throws if the list is missing or is not a RecyclerView.
    target.rvTypePicker = Utils.findRequiredViewAsType(view, R.id.rv_type_picker, "field 'rvTypePicker'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypePickerMenu target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTypePicker = null;
  }
}
