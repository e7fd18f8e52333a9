/*
 * Lets implementers override only onResponse, since errors just print their stack trace.
 */
package com.tortatix.dfga.sdk.net;

public abstract class NetCallbackWrapper<T> implements NetCallback<T> {
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
