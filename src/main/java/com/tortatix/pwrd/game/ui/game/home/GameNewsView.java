package com.tortatix.pwrd.game.ui.game.home;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.appserver.GameIndexBean;

/**
 * View contract for the game home screen.
 */
public interface GameNewsView extends MvpView {
    /** The home page's banners, recommended games with their news, and activities. */
    void showGameIndex(GameIndexBean index);
}
