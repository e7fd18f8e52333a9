package com.tortatix.pwrd.game.ui.news;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.appserver.GameNewsListBean;

/**
 * Shared by NewsFragment and NewsListFragment so one presenter type serves both.
 */
public interface NewsView extends MvpView {
    /** The game's news categories and the news of the category asked for. */
    void showNews(GameNewsListBean news);
}
