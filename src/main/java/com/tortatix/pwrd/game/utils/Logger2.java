/*
 * Writes Android log messages at four levels, each tagged with the calling class and prefixed with
 * the calling method in parentheses, as in "(onCreate) text". Every level returns at once while
 * debugEnabled is false. Caller names come from a fixed depth in the current stack trace.
 */
package com.tortatix.pwrd.game.utils;

import android.util.Log;

/**
 * 日志输出类
 */
public class Logger2 {

    /**
     * Gates every logging method; volatile so a value written on one thread is read by the others.
     */
    private static volatile boolean debugEnabled = false;


    public static void debug(String info) {
        if (!isEnabled()) {
            return;
        }

        String methodName = getCallerMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(methodName).append(") ");
        sb.append(info);

        Log.d(getCallerClassName(), sb.toString());
    }

    public static void info(String info) {
        if (!isEnabled()) {
            return;
        }

        String methodName = getCallerMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(methodName).append(") ");
        sb.append(info);

        Log.i(getCallerClassName(), sb.toString());
    }

    public static void warn(String info) {
        if (!isEnabled()) {
            return;
        }

        String methodName = getCallerMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(methodName).append(") ");
        sb.append(info);

        Log.w(getCallerClassName(), sb.toString());
    }

    public static void error(String info) {
        if (!isEnabled()) {
            return;
        }

        String methodName = getCallerMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(methodName).append(") ");
        sb.append(info);

        Log.e(getCallerClassName(), sb.toString());
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    // frame 4 is the code that called the public logging method
    private static String getCallerClassName() {
        // The depth holds only when this helper is called directly from one of the four public
        // methods; an extra wrapper layer would name the wrong frame.
        return Thread.currentThread().getStackTrace()[4].getClassName();
    }

    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }
}
