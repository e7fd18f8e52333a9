package com.tortatix.dfga.sdk.manager;

/**
 * 从服务端获取配置之后的回调
 */
public interface GetConfigCallback {

    /**
     * 从服务器上获取配置之后调用
     */
    void getConfigFinished(int taskId);
}
