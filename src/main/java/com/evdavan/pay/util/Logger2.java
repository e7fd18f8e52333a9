/*
 * Gates android.util.Log calls behind one process-wide static flag, which starts off, so nothing
 * is logged until setEnabled(true) is called.
 */
package com.evdavan.pay.util;

import android.util.Log;

public final class Logger2 {

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void printDebug(String msg)
    {
        // Uses the fixed tag "test"; String.valueOf turns a null message into the text "null"
        // rather than passing null to Log.
        if(enabled)
            Log.d("test",String.valueOf(msg));
    }


    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }


    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
    public static void verbose(String tag, String msg)
    {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

}
