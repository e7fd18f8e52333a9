/*
 * Thin static wrapper around the DfgaPlatform singleton. It adds the fixed task id MOBILE_TASK_ID
 * to every initialization, network-result and event upload call, and forwards the debug flag.
 * initAppInfo and uploadEvent also log their arguments through Logger2 before forwarding.
 */
package com.evdavan.pay.util;

import android.app.Activity;
import android.content.Context;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public final class DfgaTracker {

    private static final String LOG_TAG = "SdkDfgaPlatform";
    /**
     * Eager singleton created at class load; the forwarding methods are static and work without
     * it.
     */
    private static final DfgaTracker INSTANCE = new DfgaTracker();

    /**
     * DFGA taskId.
     */
    private static final int MOBILE_TASK_ID = 1;

    private DfgaTracker() {

    }

    public static DfgaTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app with DfgaPlatform under the fixed task id; the other arguments pass
     * through unchanged.
     */
    public static void initAppInfo(Activity activity, int appId, int channelId, String taskVersion,
                                    AccessType type) {
        Logger2.info(LOG_TAG, "initAppInfo activity = " + activity + " taskId = " + MOBILE_TASK_ID + " appId = "
                + appId + " channelId = " + channelId + " taskVersion = " + taskVersion + " type = " + type);
        DfgaPlatform.getInstance().initAppInfo(activity, MOBILE_TASK_ID, appId, channelId, taskVersion, type);
    }

    /**
     * Reports a successful network call; every argument except the task id passes through
     * unchanged.
     */
    public static void uploadNetCorrect(Context context, String eventKey, String position, int row,
                                         Map<String, String> args) {
        DfgaPlatform.getInstance().uploadNetCorrect(context, MOBILE_TASK_ID, eventKey, position, row, args);
    }

    public static void uploadNetError(Context context, String eventKey, String url, String errorData, String method,
                                       String params, Map<String, String> args) {
        DfgaPlatform.getInstance()
                .uploadNetError(context, MOBILE_TASK_ID, eventKey, url, errorData, method, params, args);
    }

    /**
     * hint.toString() runs before forwarding, so a null hint throws NullPointerException and
     * nothing is uploaded.
     */
    public static void uploadEvent(Context context, String eventKey, HashMap hint) {
        Logger2.info(LOG_TAG, "uploadEvent context = " + context + " taskId = " + MOBILE_TASK_ID + " eventKey = "
                + eventKey + " hint = " + hint.toString());
        DfgaPlatform.getInstance().uploadEvent(context, MOBILE_TASK_ID, eventKey, hint);
    }

    public static void setDebugMode(boolean debugMode) {
        DfgaPlatform.getInstance().setDebugMode(debugMode);
    }
}
