/*
 * Fetches one page of a game's events and hands it to its GameEventsView. registerLifecycle
 * obtains the shop service, so loadEvents depends on it having run; each request is given the
 * schedulers from applySchedulers and tied to the lifecycle through bindAutoDispose before
 * subscribing.
 */
package com.tortatix.pwrd.game.ui.game.events;

import com.tortatix.pwrd.game.bean.appserver.GameEventBean;
import com.tortatix.pwrd.game.network.PresenterApiObserver;

import java.util.List;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;

public class GameEventsPresenter extends BasePresenter<GameEventsView> {
    private CreditsApi service;

    protected GameEventsPresenter(GameEventsView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        service = ApiServiceManager.getInstance().getShopService(CreditsApi.class);
    }

    public void loadEvents(String gameId, int page, int pageSize) {
        service.getGameEvents(gameId, page, pageSize)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<List<GameEventBean>, GameEventsView>(view) {
                    @Override
                    protected void onDataSuccess(List<GameEventBean> data) {
                        // Passes the page straight through; the fragment appends it and advances
                        // its page counter.
                        view.showEvents(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        // After the base handling the code is also forwarded, so the view can
                        // react, as the fragment's code 50000 branch does.
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
