/*
 * Carries a request's name, source and callback through final accessors, so subclasses add data
 * but cannot change how these three are stored.
 */
package com.evdavan.sdk.image;

/**
 * 请求的基类，保存名字、监听器和回调
 */
public abstract class BaseRequest {
    // 该请求的名字
    private String name;
    // 请求的监听器
    private RequestManager.RequestSource handler;
    // 请求执行的回调函数
    private RequestManager.RequestCallback callback;

    public final String getName() {
        return name;
    }

    public final void setHandler(RequestManager.RequestSource handler) {
        this.handler = handler;
    }

    public final void setCallback(RequestManager.RequestCallback callback) {
        this.callback = callback;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null until setHandler runs, since nothing else assigns these fields.
     */
    public final RequestManager.RequestSource getHandler() {
        return handler;
    }

    public final RequestManager.RequestCallback getCallback() {
        return callback;
    }
}
