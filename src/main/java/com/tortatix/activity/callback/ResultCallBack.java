package com.tortatix.activity.callback;

/**
 * Handed to the host's OnJsActionListener with each JS action: the host passes its answer here
 * and the SDK sends it back to the page.
 */
public interface ResultCallBack {
    void onResult(String info);
}
