/*
 * Sends the forum login request and reports the resulting user, or an error message, to a
 * LoginView. forumApi is assigned only in registerLifecycle, so login depends on that hook having
 * run.
 */
package com.tortatix.pwrd.game.ui.login;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

/**
 * Second login step. LoginTortatixActivity passes the token from LoginPresenter in the password
 * argument.
 */
public class ForumLoginPresenter extends BasePresenter<LoginView> {

    /**
     * Forum service taken from the bbs endpoint.
     */
    private ForumApi forumApi;

    protected ForumLoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        forumApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    public void login(String username, String password, String deviceToken) {
        // Results are delivered through applySchedulers, and the subscription is tied to the
        // presenter's lifecycle by bindAutoDispose.
        forumApi.login(username, password, deviceToken)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<UserBean, LoginView>(view) {

                    @Override
                    protected void onDataSuccess(UserBean data) {
                        handleUser(data);
                    }

                    // The user bean is handed to the view unchanged; failures go to the same view
                    // as a message.
                    protected void handleUser(UserBean data) {
                        view.onLoginSuccess(data);
                    }

                    @Override
                    protected void onDataFailure(String msg) {
                        view.showErrorMessage(msg);
                    }
                });
    }

}
