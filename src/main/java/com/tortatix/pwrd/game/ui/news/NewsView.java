package com.tortatix.pwrd.game.ui.news;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * Shared by NewsFragment and NewsListFragment so one presenter type serves both.
 */
public interface NewsView extends MvpView {
}
