package com.sellemex.module;

import com.sellemex.module.callback.TaskCallback;
import com.tortatix.dfga.sdk.netcheck.module.NetTraceRoute;
import com.tortatix.dfga.sdk.netcheck.module.listener.NetTraceRouteListener;

/**
 * Trace route, handed on to the analytics SDK's NetTraceRoute (the same probe): each hop line goes
 * to TaskCallback.onFailure, the end to onCancel. After stop nothing more is passed on.
 */
public class Tracerouter implements NetTraceRouteListener {

    private static final Tracerouter instance = new Tracerouter();

    public boolean verbose;
    private volatile TaskCallback callback;

    public static Tracerouter getInstance() {
        return instance;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /** Runs on the calling thread. */
    public void trace(String host) {
        new NetTraceRoute().startTraceRoute(host, this);
    }

    public void stop() {
        callback = null;
    }

    @Override
    public void onTraceRouteUpdated(String result) {
        TaskCallback c = callback;
        if (c != null) {
            c.onFailure(result);
        }
    }

    @Override
    public void onTraceRouteFinished() {
        TaskCallback c = callback;
        if (c != null) {
            c.onCancel();
        }
    }
}
