package com.tortatix.pwrd.game.ui.shop.orders;

import butterknife.BindView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.widget.flowlayout.TagFlowLayout;

public class GamePickerMenu extends PartShadowPopupView {
  @BindView(R.id.fl_prank_config_labels)
  TagFlowLayout flPrankConfigLabels;

  @Override
  protected int getImplLayoutId() {
    return R.layout.popup_orders_game_picker;
  }

  /**
   * Valid only after the popup layout is bound, because flPrankConfigLabels is null until then.
   */
  void setOnTagClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
    flPrankConfigLabels.setOnTagClickListener(onTagClickListener);
  }

  protected GamePickerMenu() {
    super(null);
  }
}
