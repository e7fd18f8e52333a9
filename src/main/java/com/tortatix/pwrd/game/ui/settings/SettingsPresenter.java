/*
 * Sends the forum push setting to the server and reports the outcome to SettingsView. The API is
 * obtained in registerLifecycle, so setPushEnabled works only after that has run. Success calls
 * onPushSwitched, a failure message calls showErrorMessage, and an expired session runs the base
 * handling and then showErrorCode.
 */
package com.tortatix.pwrd.game.ui.settings;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    private ForumApi pushApi;

    SettingsPresenter(SettingsView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // pushApi stays null until this override runs, and setPushEnabled would then fail on its
        // first call.
        pushApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    /**
     * enable is passed to the API unchanged; the activity sends 1 or 0.
     */
    void setPushEnabled(int enable) {
        pushApi.updatePushSetting(enable)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<Object, SettingsView>(view) {
                    @Override
                    public void handleSessionExpired(int code) {
                        super.handleSessionExpired(code);
                        // Runs after the base handling of an expired session, so the activity can
                        // put its switch back.
                        view.showErrorCode(code);
                    }

                    @Override
                    protected void onDataSuccess(Object data) {
                        view.onPushSwitched();
                    }

                    @Override
                    protected void onDataFailure(String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }
}
