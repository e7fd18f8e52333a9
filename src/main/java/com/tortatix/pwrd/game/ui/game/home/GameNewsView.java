package com.tortatix.pwrd.game.ui.game.home;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * View contract for the game news screen; adds nothing to MvpView.
 */
public interface GameNewsView extends MvpView {
}
