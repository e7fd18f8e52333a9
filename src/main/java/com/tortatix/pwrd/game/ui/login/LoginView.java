/*
 * Callbacks through which the login presenters return the forum user, the public key and the login
 * token to the screen.
 */
package com.tortatix.pwrd.game.ui.login;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.UserBean;

public interface LoginView extends MvpView {

    void onLoginSuccess(UserBean userBean);

    void onPubKeyReceived(String pubKey);

    void onLoginTokenReceived(String token);

}
