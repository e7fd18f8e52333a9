package com.sellemex.utils;

import android.util.Log;

/** The network check's log, switched on and off with the app's (PrefectApplication). */
public class Logger2 {

    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
