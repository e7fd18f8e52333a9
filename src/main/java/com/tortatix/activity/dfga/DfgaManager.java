/*
 * Single shared entry point for analytics reporting: each report method builds a raw HashMap of
 * fixed keys plus sdkVersion "1.4.0" and funnels into uploadEvent, which forwards to the delegate
 * and then logs every entry. setDelegate must run before initAppInfo or any report, because both
 * forwarding methods dereference the delegate, which starts out null. Passing a null delegate
 * installs a DefaultDfgaInterface that only logs with the given pattern.
 */
package com.tortatix.activity.dfga;

import com.tortatix.console.log.PLog;

import java.util.HashMap;
import java.util.Iterator;

/**
 * SDK 数据上报管理类
 * 单例模式，使用DCL
 */
public class DfgaManager implements IDfgaInterface {
    private static DfgaManager instance = null;

    private IDfgaInterface delegate = null;

    private DfgaManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both passed the first
     * check from each creating one.
     */
    public static DfgaManager getInstance() {
        if (instance == null) {
            synchronized (DfgaManager.class) {
                if (instance == null) {
                    instance = new DfgaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 对外接口，用来初始化代理类
     *
     * @param delegate 代理
     * @param logFormat 打印格式
     */
    public void setDelegate(IDfgaInterface delegate, String logFormat) {
        // A null argument is replaced, so after this call delegate is never null; a later call
        // overwrites the earlier delegate.
        this.delegate = delegate != null ? delegate : new DefaultDfgaInterface(logFormat);
    }

    /**
     * 上报数据统计事件Id，以自定义WebUrl打开连接
     *
     * @param eventKey 事件标识
     */
    public void reportCustomizeWebUrl(String eventKey) {
        HashMap contentMap = new HashMap();
        contentMap.put("event", eventKey);
        contentMap.put("sdkVersion", "1.4.0");

        uploadEvent("customizeWebUrlASDK", contentMap);
    }

    /**
     * 上报数据统计事件Id，以特定类型打开WebUrl开始
     *
     * @param url  地址
     * @param type 请求类型
     */
    public void reportStartOpenWebUrl(String url, String type) {
        HashMap contentMap = new HashMap();
        contentMap.put("url", url);
        contentMap.put("type", type);
        contentMap.put("sdkVersion", "1.4.0");

        uploadEvent("startOpenWebUrlASDK", contentMap);
    }

    /**
     * 上报数据统计事件Id，以特定类型打开WebUrl失败
     *
     * @param url   地址
     * @param type  请求类型
     * @param error 失败错误信息
     */
    public void reportErrorOpenWebUrl(String url, String type, String error) {
        HashMap contentMap = new HashMap();
        contentMap.put("url", url);
        contentMap.put("type", type);
        contentMap.put("error", error);
        contentMap.put("sdkVersion", "1.4.0");

        uploadEvent("errorOpenWebUrlASDK", contentMap);
    }

    /**
     * 上报数据统计事件Id，以特定类型打开WebUrl结束
     *
     * @param url  地址
     * @param type 请求类型
     */
    public void reportFinishOpenWebUrl(String url, String type) {
        HashMap contentMap = new HashMap();
        contentMap.put("url", url);
        contentMap.put("type", type);
        contentMap.put("sdkVersion", "1.4.0");

        uploadEvent("finishOpenWebUrlASDK", contentMap);
    }

    /**
     * 初始化APP信息
     *
     * @param downloadChannel 下载渠道
     */
    @Override
    public void initAppInfo(String downloadChannel) {
        delegate.initAppInfo(downloadChannel);
        PLog.i("dfga taskVersion = " + downloadChannel);
    }

    /**
     * 上报数据事件
     *
     * @param event      事件标识
     * @param contentMap 数据集合
     */
    @Override
    public void uploadEvent(String event, HashMap contentMap) {
        // The delegate sees the map before it is logged; contentMap and every key must be
        // non-null, since the loop iterates the map and calls toString on each key.
        delegate.uploadEvent(event, contentMap);
        PLog.d("dfga eventKey = " + event);
        Iterator i = contentMap.keySet().iterator();
        while (i.hasNext()) {
            Object key = i.next();
            PLog.v("key = " + key.toString() + ", value = " + contentMap.get(key));
        }
    }
}
