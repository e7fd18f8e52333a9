package com.tortatix.pwrd.game.ui.shop.orders;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * Adds nothing to MvpView. OrdersFragment implements it as the presenter's view.
 */
public interface OrdersView extends MvpView {
}
