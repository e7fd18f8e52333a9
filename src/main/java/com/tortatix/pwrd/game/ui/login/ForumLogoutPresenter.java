/*
 * Calls the forum logout endpoint and tells a SettingsView when it completes, or shows the failure
 * message. forumApi is assigned only in registerLifecycle, so logout depends on that hook having
 * run.
 */
package com.tortatix.pwrd.game.ui.login;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;
import com.tortatix.pwrd.game.ui.settings.SettingsView;

public class ForumLogoutPresenter extends BasePresenter<SettingsView> {
    private ForumApi forumApi;

    public ForumLogoutPresenter(SettingsView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        forumApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    public void logout() {
        forumApi.logout()
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<Object, SettingsView>(view) {
                    // The response body is ignored; any data success counts as logged out.
                    @Override
                    protected void onDataSuccess(Object data) {
                        view.onLogoutDone();
                    }

                    @Override
                    protected void onDataFailure(String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }
}
