/*
 * Lists what a presenter may ask of an activity screen: loading state, a message, and starting an
 * activity for a result.
 */
package com.tortatix.activity.view;

import android.content.Intent;

import com.tortatix.activity.mvp.MvpView;

public interface ActivityView extends MvpView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void startActivityForResult2(Intent intent, int requestCode);
}
