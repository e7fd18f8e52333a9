package com.tortatix.pwrd.game.ui.shop.orders;

import com.tortatix.pwrd.game.bean.shop.OrderDetail;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * The orders screen's view; OrdersFragment implements it.
 */
public interface OrdersView extends MvpView {
    /** One more page of orders. */
    void showOrders(List<OrderDetail> orders);
}
