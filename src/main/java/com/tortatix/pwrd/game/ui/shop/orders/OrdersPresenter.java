/*
 * Loads orders and shop games for OrdersView through ShopRepository. Each request runs on the
 * threads given by applySchedulers and is tied to the lifecycle by bindAutoDispose. Success goes
 * to showOrders or showGames, and session-expired codes from an orders request are also passed on
 * to showErrorCode.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import com.tortatix.pwrd.game.bean.shop.OrderDetail;
import com.tortatix.pwrd.game.bean.shop.ShopGame;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.ui.shop.ShopRepository;

/**
 * 商店我的订单
 */
public class OrdersPresenter extends BasePresenter<OrdersView> {

    /**
     * Created in registerLifecycle; both loads use it, so that method must have run first.
     */
    private ShopRepository shopModel;

    protected OrdersPresenter(OrdersView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();

        shopModel = new ShopRepository();
    }

    /**
     * Page and page size pass through unchanged; the fragment sends one-based pages of 20.
     */
    public void loadOrders(int gameId, String productType, int page, int pageSize) {
        shopModel.fetchOrders(gameId, productType, page, pageSize)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<List<OrderDetail>, OrdersView>(view) {
                    @Override
                    protected void onDataSuccess(List<OrderDetail> data) {
                        view.showOrders(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        // Keeps the base handling, then lets the fragment react to the same code,
                        // which for other codes includes stepping its page back.
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }

    public void loadGames() {
        shopModel.fetchGames()
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<List<ShopGame>, OrdersView>(view) {
                    @Override
                    protected void onDataSuccess(List<ShopGame> games) {
                        // The list goes to the view as received; the fragment adds its own "all
                        // games" entry.
                        view.showGames(games);
                    }
                });
    }

    public void hideLoading() {
    }
}
