package com.tortatix.activity.dfga;

import java.util.HashMap;

/**
 * 数据上报代理接口
 */
public interface IDfgaInterface {
    /**
     * 初始化渠道追踪信息接口
     *
     * @param downloadChannel 下载渠道标识
     */
    void initAppInfo(String downloadChannel);

    /**
     * 上报数据接口
     *
     * @param event      数据标识
     * @param contentMap 数据
     */
    void uploadEvent(String event, HashMap contentMap);
}
