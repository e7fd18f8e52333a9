package com.tortatix.pwrd.game.ui.shop.orders;

import com.tortatix.pwrd.game.bean.shop.OrderDetail;
import com.tortatix.pwrd.game.bean.shop.ShopGame;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * The orders screen's view; OrdersFragment implements it.
 */
public interface OrdersView extends MvpView {
    /** One more page of orders. */
    void showOrders(List<OrderDetail> orders);

    /** The shop's games, the orders' game filter. */
    void showGames(List<ShopGame> games);
}
