/*
 * Fallback reporter that sends nothing: both calls fill the stored format pattern with one
 * argument and write it to Android's debug log under "activitysdk" and to PLog.e.
 */
package com.tortatix.activity.dfga;

import android.util.Log;

import com.tortatix.console.log.PLog;

import java.util.HashMap;

/**
 * 默认实现，仅打印日志
 */
public class DefaultDfgaInterface implements IDfgaInterface {
    private String logFormat;

    public DefaultDfgaInterface(String logFormat) {
        this.logFormat = logFormat;
    }

    @Override
    public void initAppInfo(String downloadChannel) {
        Log.d("activitysdk", String.format(logFormat, downloadChannel));
        PLog.e(String.format(logFormat, downloadChannel));
    }

    @Override
    public void uploadEvent(String event, HashMap contentMap) {
        // The event name and map are unused; only the fixed version string fills the pattern.
        Log.d("activitysdk", String.format(logFormat, "1.4.0"));
        PLog.e(String.format(logFormat, "1.4.0"));
    }
}
