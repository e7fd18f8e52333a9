/*
 * Callback pair that receives traceroute progress text, then a completion signal.
 */
package com.tortatix.dfga.sdk.netcheck.module.listener;

public interface NetTraceRouteListener {

    void onTraceRouteUpdated(String result);

    void onTraceRouteFinished();
}
