/*
 * Callbacks ActivateGamePacksPresenter uses to fill the server and role pickers and to report a
 * finished activation; ActivateGamePacksDialog implements them.
 */
package com.tortatix.pwrd.game.ui.game.activate;

import com.tortatix.pwrd.game.bean.appserver.GameRoleBean;
import com.tortatix.pwrd.game.bean.appserver.GameServerBean;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * View contract for pack activation.
 */
public interface ActivateView extends MvpView {
    void showServers(List<GameServerBean> servers);

    void showRoles(List<GameRoleBean> roles);

    /** The pack is activated. */
    void onPackActivated();
}
