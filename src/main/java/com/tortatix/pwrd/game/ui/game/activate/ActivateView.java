package com.tortatix.pwrd.game.ui.game.activate;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * View contract for pack activation; it adds nothing to MvpView.
 */
public interface ActivateView extends MvpView {
}
