package com.tortatix.pwrd.game.network;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one API call for a presenter: code 0 hands the result to onSuccess/onDataSuccess,
 * any other code goes to handleBizError and handleSessionExpired, a failed call reports code
 * 50000 (network failure), which the views treat as the failed state.
 */
public abstract class PresenterApiObserver<T, V extends MvpView> implements Observer<ApiResponse<T>> {

    public static final int CODE_NETWORK_FAILURE = 50000;

    protected V view;

    public PresenterApiObserver(V view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        handleResponse(response);
    }

    public void handleResponse(ApiResponse<T> response) {
        if (response.getCode() == 0) {
            onSuccess(response.getResult());
        } else {
            handleBizError(response);
            handleSessionExpired(response.getCode());
        }
    }

    public void handleBizError(ApiResponse<T> response) {
        onDataFailure(response.getMsg());
    }

    /** Base handling of an error code: the loading indicator stops. */
    public void handleSessionExpired(int code) {
        if (view != null) {
            view.hideLoading();
        }
    }

    protected void onSuccess(T data) {
        onDataSuccess(data);
    }

    protected void onDataSuccess(T data) {
    }

    protected void onDataFailure(String msg) {
    }

    @Override
    public void onError(Throwable e) {
        onDataFailure(e.getMessage());
        handleSessionExpired(CODE_NETWORK_FAILURE);
    }

    /** The call is over: the loading indicator (dialog, refresh or load-more spinner) stops. */
    @Override
    public void onComplete() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
