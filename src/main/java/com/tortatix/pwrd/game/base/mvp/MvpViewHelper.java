/*
 * Static helpers that each take an MvpView. Only showToast has a body that runs code, and it shows
 * the message through ToastUtils rather than through the view.
 */
package com.tortatix.pwrd.game.base.mvp;

import android.widget.Toast;

import com.tortatix.pwrd.game.utils.ToastUtils;

/**
 * 默认实现MVPView的常用方法
 */

public abstract class MvpViewHelper {

    /**
     * 显示正在加载Dialog
     */
    public static void showLoading(MvpView mvpView) {

    }

    /**
     * 隐藏正在加载Dialog
     */
    public static void dismissLoading(MvpView mvpView) {

    }

    /**
     * 隐藏Dialog
     */
    public static void dismissDialog(MvpView mvpView) {

    }

    /**
     * 显示错误返回码
     *
     * @param errCode 错误码
     */
    public static void showCode(MvpView mvpView, int errCode) {

    }

    /**
     * 显示错误返回信息
     *
     * @param msg 错误信息内容
     */
    public static void showToast(MvpView mvpView, String msg) {
        // mvpView is never read here, so the toast is still shown when the view is null or already
        // destroyed.
        ToastUtils.showMessage(msg, Toast.LENGTH_SHORT);
    }

}
