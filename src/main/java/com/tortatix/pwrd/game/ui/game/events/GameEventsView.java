package com.tortatix.pwrd.game.ui.game.events;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.appserver.GameEventBean;

import java.util.List;

/**
 * View contract for the events screen.
 */
public interface GameEventsView extends MvpView {
    /** One more page of events. */
    void showEvents(List<GameEventBean> events);
}
