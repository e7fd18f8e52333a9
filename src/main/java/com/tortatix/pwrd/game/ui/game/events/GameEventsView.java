package com.tortatix.pwrd.game.ui.game.events;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * View contract for the events screen. It adds nothing beyond MvpView.
 */
public interface GameEventsView extends MvpView {
}
