/*
 * Callbacks the settings screen gets when the push-setting request succeeds and when logout
 * finishes.
 */
package com.tortatix.pwrd.game.ui.settings;

import com.tortatix.pwrd.game.base.mvp.MvpView;

public interface SettingsView extends MvpView {
    void onPushSwitched();
    void onLogoutDone();
}
