/*
 * Loads the home index for GameHomeFragment. registerLifecycle obtains the app service, and
 * refreshData fetches the index on the schedulers from applySchedulers, ties the request to the
 * lifecycle through bindAutoDispose, and passes the result to showGameIndex.
 */
package com.tortatix.pwrd.game.ui.game.home;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.appserver.GameIndexBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.CreditsApi;

public class GameHomePresenter extends BasePresenter<GameNewsView> {

    private CreditsApi service;

    protected GameHomePresenter(GameNewsView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // Uses the app service, whereas the events presenter gets the shop service for the same
        // CreditsApi type.
        service = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    }

    void refreshData() {
        service.getGameIndex()
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<GameIndexBean, GameNewsView>(view) {
                    @Override
                    protected void onDataSuccess(GameIndexBean data) {
                        view.showGameIndex(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        super.handleSessionExpired(code);
                        // The code reaches the view after the base handling; the fragment shows
                        // its error layout for code 50000.
                        view.showErrorCode(code);
                    }
                });
    }
}
