/*
 * Fills GamePickerMenu's flow-layout field from the source view and clears it again on unbind. A
 * missing or wrongly typed view throws at bind time.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.widget.flowlayout.TagFlowLayout;

public class GamePickerMenu_ViewBinding implements Unbinder {
  private GamePickerMenu target;

  @UiThread
  public GamePickerMenu_ViewBinding(GamePickerMenu target, View source) {
    this.target = target;

    target.flPrankConfigLabels = Utils.findRequiredViewAsType(source, R.id.fl_prank_config_labels, "field 'flPrankConfigLabels'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePickerMenu target = this.target;
    // target doubles as the bound flag, so unbind works once and any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPrankConfigLabels = null;
  }
}
