package com.tortatix.activity.upload;

/**
 * Callback for the JS actions' requests: a failure arrives as onFailure.
 */
public abstract class HttpCallback<T> implements Callback<T> {

    public abstract void onFailure(Throwable e);

    @Override
    public void onError(Throwable t) {
        onFailure(t);
    }
}
