/*
 * First login step: posts the username and the already encrypted password to the login API on the
 * mirror service, and passes the returned token string to the LoginView. Its observer overrides
 * the response path so that several codes count as success, while a failure reports both a
 * business error and the raw code.
 */
package com.tortatix.pwrd.game.ui.login;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.LoginApi;

public class LoginPresenter extends BasePresenter<LoginView> {

    private LoginApi loginApi;

    LoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // Uses the open API mirror service, not the bbs or plain open API service used by the
        // other login presenters.
        loginApi = ApiServiceManager.getInstance().getOpenApiMirrorService(LoginApi.class);
    }

    public void login(String username, String password) {
        loginApi.passwordLogin(username, password)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<String, LoginView>(view) {
                    @Override
                    public void handleSessionExpired(final int code) {
                        // Runs the base session handling first, then also shows the raw code on
                        // the view.
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }

                    @Override
                    public void handleResponse(ApiResponse<String> response) {
                        // codes 0, 1 and 2 are all accepted as a successful result
                        if (response.getCode() == 0 || response.getCode() == 1 || response.getCode() == 2) {
                            // The result string goes to the base observer's onSuccess.
                            onSuccess(response.getResult());
                        } else {
                            // Any other code takes two paths: handleBizError first, then
                            // handleSessionExpired. For example, code 5 leads to the business
                            // error handling plus showErrorCode(5).
                            handleBizError(response);
                            handleSessionExpired(response.getCode());
                        }
                    }

                    @Override
                    protected void onDataSuccess(String data) {
                        handleToken(data);
                    }

                    @Override
                    protected void onDataFailure(String msg) {
                        view.showErrorMessage(msg);
                    }

                    protected void handleToken(String token) {
                        view.onLoginTokenReceived(token);
                    }

                    // onNext is overridden to go straight to handleResponse, so the success-code
                    // rule above applies to every response.
                    @Override
                    public void onNext(ApiResponse<String> response) {
                        handleResponse(response);
                    }
                });
    }

}
