/*
 * Partial-shadow popup that shows a flow layout of game tags, with one plain TextView built per
 * game in the constructor. Callers pass the game list when they construct it, then hand a tag
 * click listener to the layout through setOnTagClickListener.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.shop.ShopGame;
import com.tortatix.pwrd.game.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class GamePickerMenu extends PartShadowPopupView {
  @BindView(R.id.fl_prank_config_labels)
  TagFlowLayout flPrankConfigLabels;

  @Override
  protected int getImplLayoutId() {
    return R.layout.popup_orders_game_picker;
  }

  void setOnTagClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
    flPrankConfigLabels.setOnTagClickListener(onTagClickListener);
  }

  /** One tag per game, in the list's order. */
  protected GamePickerMenu(Context context, List<ShopGame> games) {
    super(context);
    // Binding fills flPrankConfigLabels, which the loop below adds to, so it has to come first.
    ButterKnife.bind(this, this);
    for (ShopGame game : games) {
      TextView tag = new TextView(context);
      tag.setText(game.getName());
      // Padding is in raw pixels: 30 on the left and right, 20 on the top and bottom.
      tag.setPadding(30, 20, 30, 20);
      flPrankConfigLabels.addView(tag);
    }
  }
}
