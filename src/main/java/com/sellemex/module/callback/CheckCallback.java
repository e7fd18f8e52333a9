package com.sellemex.module.callback;

import java.util.List;

/**
 * 检测过程回调接口。
 */
public interface CheckCallback {

    /**
     * Callback for one network check run. Methods that take an ip report on that single target.
     */
    void onNetworkError();

    void onProgress(int progress);

    void onResult(String result);

    /**
     * isFalied tells whether this message comes from a failed step for the ip.
     */
    void onMessage(String ip, String message, boolean isFalied);

    void onDetails(String ip, boolean networkOk, List<String> results);

    void onSuccess(boolean networkOk, String message);

    void onComplete(boolean networkOk, String errorCode, String error);

    public void onFinish(boolean success, String successMsg, String errorCode, String errorMsg);

    void onError(String message);
    void onStatus(boolean started, String message);
}
