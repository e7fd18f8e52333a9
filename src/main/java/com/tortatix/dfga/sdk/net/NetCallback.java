/*
 * Receives a request's outcome: the response value or the error thrown.
 */
package com.tortatix.dfga.sdk.net;

public interface NetCallback<T> {

    void onResponse(T t);

    void onError(Throwable e);
}
