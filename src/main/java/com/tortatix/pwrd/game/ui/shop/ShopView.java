package com.tortatix.pwrd.game.ui.shop;

import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.bean.shop.ShopGame;

import java.util.List;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.shop.ShopHomeData;

public interface ShopView extends MvpView {

  /**
   * Receives the combined home data. Either part may be unset when its request returned a non-zero
   * code.
   */
  void showHomeData(ShopHomeData homeData);

  /** The shop's games for the ranking's game filter. */
  void showGames(List<ShopGame> games);

  /** The popular ranking of the chosen game. */
  void showPopularProducts(List<PopularProduct> products);
}
