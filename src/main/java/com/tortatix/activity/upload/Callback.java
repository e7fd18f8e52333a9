package com.tortatix.activity.upload;

/**
 * Result of an HttpRequest (response text, downloaded bitmap): called on success or with the
 * failure.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onError(Throwable t);
}
