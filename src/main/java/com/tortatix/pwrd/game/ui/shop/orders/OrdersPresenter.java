package com.tortatix.pwrd.game.ui.shop.orders;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.ui.shop.ShopRepository;

/**
 * 商店我的订单
 */
public class OrdersPresenter extends BasePresenter<OrdersView> {

    private ShopRepository shopModel;

    protected OrdersPresenter(OrdersView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();

        // Created here rather than in the constructor, so it stays null until registerLifecycle
        // runs.
        shopModel = new ShopRepository();
    }

    public void loadOrders(int gameId, String productType, int page, int pageSize) {
    }

    public void hideLoading() {
    }
}
