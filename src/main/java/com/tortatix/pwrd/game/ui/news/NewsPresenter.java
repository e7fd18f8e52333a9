package com.tortatix.pwrd.game.ui.news;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;

public class NewsPresenter extends BasePresenter<NewsView> {
    private CreditsApi newsApi;

    public NewsPresenter(NewsView view) {
        super(view);
    }

    public void loadNews(String gameid, String data) {

    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // newsApi is assigned only here, so it stays null until registerLifecycle has run.
        newsApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    }
}
