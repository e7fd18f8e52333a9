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

    void onProgress(int viewId);

    void onResult(String result);

    /**
     * passed tells whether the DNS step for name passed; ip is its first address.
     */
    void onMessage(String name, String ip, boolean passed);

    void onDetails(String url, boolean passed, List<String> remoteIps);

    void onSuccess(boolean passed, String message);

    void onComplete(boolean passed, String ip, String port);

    public void onFinish(boolean passed, String ip, String delay, String packetLoss);

    void onError(String message);
    void onStatus(boolean passed, String message);
}
