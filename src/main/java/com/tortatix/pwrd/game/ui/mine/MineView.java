/*
 * View contract whose single added callback receives each presenter success payload as a plain
 * Object.
 */
package com.tortatix.pwrd.game.ui.mine;

import com.tortatix.pwrd.game.base.mvp.MvpView;

public interface MineView extends MvpView {
    void onAvatarUploaded(Object data);
}
