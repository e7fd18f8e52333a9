package com.tortatix.pwrd.game.base.mvp;

/**
 * Presenter的view接口, 用来实现对View所需功能的绑定
 */

public interface MvpView {

    /**
     * 隐藏Dialog
     */
    void hideLoading();

    /**
     * 显示返回错误码信息
     *
     * @param errCode 错误码
     */
    void showErrorCode(int errCode);

    /**
     * 显示返回错误信息
     *
     * @param errMessage 错误信息
     */
    void showErrorMessage(String errMessage);

    /**
     * 显示Dialog
     */
    void showLoading();

}
