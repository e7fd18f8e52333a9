/*
 * Fetches a game's news through CreditsApi and hands the result to its view. registerLifecycle
 * obtains the API service and loadNews uses it, so that call must come first or newsApi is still
 * null. Successful answers go to showNews, and a session-expired code is also passed to
 * showErrorCode after the base handling.
 */
package com.tortatix.pwrd.game.ui.news;

import com.tortatix.pwrd.game.bean.appserver.GameNewsListBean;
import com.tortatix.pwrd.game.network.PresenterApiObserver;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;

public class NewsPresenter extends BasePresenter<NewsView> {
    private CreditsApi newsApi;

    public NewsPresenter(NewsView view) {
        super(view);
    }

    /**
     * data is the news category (a tab's title); null asks for the categories with all news.
     */
    public void loadNews(String gameId, String data) {
        // The request runs on the schedulers from applySchedulers and is disposed together with
        // the bound lifecycle.
        newsApi.getGameNews(gameId, data)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<GameNewsListBean, NewsView>(view) {
                    @Override
                    protected void onDataSuccess(GameNewsListBean news) {
                        view.showNews(news);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        newsApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    }
}
