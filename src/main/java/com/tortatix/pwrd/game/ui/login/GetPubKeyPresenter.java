/*
 * Fetches the public key used to encrypt the login password and passes it, or an error message, to
 * a LoginView. pubKeyApi comes from the open API service and is assigned only in
 * registerLifecycle.
 */
package com.tortatix.pwrd.game.ui.login;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.PasswordKeyApi;

public class GetPubKeyPresenter extends BasePresenter<LoginView> {

    private PasswordKeyApi pubKeyApi;

    public GetPubKeyPresenter(LoginView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        pubKeyApi = ApiServiceManager.getInstance().getOpenApiService(PasswordKeyApi.class);
    }

    public void fetchPubKey() {
        pubKeyApi.getPublicKey()
                .compose(applySchedulers())
                .subscribe(new PresenterApiObserver<String, LoginView>(view) {
                    @Override
                    protected void onDataSuccess(String data) {
                        handlePubKey(data);
                    }

                    @Override
                    protected void onDataFailure(String msg) {
                        view.showErrorMessage(msg);
                    }

                    // The key string is passed on unchanged; LoginTortatixActivity caches it and
                    // then retries the login.
                    protected void handlePubKey(String pubKey) {
                        view.onPubKeyReceived(pubKey);
                    }
                });
    }
}
