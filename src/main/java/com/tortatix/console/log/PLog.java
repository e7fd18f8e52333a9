/*
 * Static logging front end: each d, e, i, v and w overload passes a level, an optional tag and the
 * text to doLog, which returns at once until init enables logging. When enabled, doLog prefixes
 * the text with the caller's file, line and method. It writes the result to the Android log under
 * the given tag or the default one. It also forwards the same text, with a level word, to
 * ConsoleManager as an SDK log. The words debug, error, info and warning are the ones the console
 * tabs filter on.
 */
package com.tortatix.console.log;

import android.text.TextUtils;
import android.util.Log;

import com.tortatix.console.manager.ConsoleManager;

import java.util.Locale;

/**
 * 日志统一管理类
 */
public class PLog
{
    private static boolean isShowLog = false;
    private static String TAG = "pwrd";

    public static void d(String message)
    {
        doLog(Log.DEBUG, null, message);
    }

    /**
     * A call with exactly two String arguments binds to this overload, not the format one. So
     * d("x=%d", "5") treats "x=%d" as the tag.
     */
    public static void d(String tag, String message)
    {
        doLog(Log.DEBUG, tag, message);
    }

    public static void d(String format, Object... args) {
        doLog(Log.DEBUG,null, String.format(Locale.getDefault(), format, args));
    }

    private static void doLog(int type, String tag, String message) {
        if(!isShowLog) {
            return;
        }
        // Index 4 is taken as the frame of the code that called the public wrapper, with the
        // stack-trace frames, doLog and the wrapper above it. Reaching doLog through any other
        // call depth would report the wrong location.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        String fileName = stackTrace[4].getFileName();
        String methodName = stackTrace[4].getMethodName();
        int lineNumber = stackTrace[4].getLineNumber();

        if(TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[(")
                .append(fileName).append(":").append(lineNumber).append(")#")
                .append(methodName).append("]")
                .append(message);
        String typeString = "";
        switch (type) {
            case Log.DEBUG:
                Log.d(tag, stringBuilder.toString());
                typeString = "debug";
                break;
            case Log.ERROR:
                Log.e(tag, stringBuilder.toString());
                typeString = "error";
                break;
            case Log.INFO:
                Log.i(tag, stringBuilder.toString());
                typeString = "info";
                break;
            case Log.VERBOSE:
                Log.v(tag, stringBuilder.toString());
                typeString = "verbose";
                break;
            case Log.WARN:
                Log.w(tag, stringBuilder.toString());
                typeString = "warning";
                break;
        }
        // Runs after the switch for every level. Verbose entries get "verbose", which only the All
        // tab shows, since no other tab maps to it.
        ConsoleManager.getInstance().addSdkLog(stringBuilder.toString(), typeString);
    }

    public static void e(String message)
    {
        doLog(Log.ERROR, null, message);
    }

    public static void e(String tag, String message)
    {
        doLog(Log.ERROR, tag, message);
    }

    public static void e(String format, Object... args) {
        doLog(Log.ERROR, null, String.format(Locale.getDefault(), format, args));
    }

    public static void i(String message)
    {
        doLog(Log.INFO, null, message);
    }

    public static void i(String tag, String message)
    {
        doLog(Log.INFO, tag, message);
    }

    public static void i(String format, Object... args) {
        doLog(Log.INFO, null, String.format(Locale.getDefault(), format, args));
    }

    /**
     * 必须要调用这个方法来决定是否开启日志
     * 
     * @param isDebug 是否开启日志
     */
    public static void init(boolean isDebug)
    {
        init(isDebug, "");
    }

    public static void init(boolean isDebug,String tag)
    {
        // This assignment is the only place logging is switched on or off. An empty or null tag
        // keeps the current default tag.
        isShowLog = isDebug;
        if(!TextUtils.isEmpty(tag))
        {
            TAG = tag;
        }
    }

    public static void v(String message)
    {
        doLog(Log.VERBOSE, null, message);
    }

    public static void v(String tag, String message)
    {
        doLog(Log.VERBOSE, tag, message);
    }

    public static void v(String format, Object... args) {
        doLog(Log.VERBOSE, null, String.format(Locale.getDefault(), format, args));
    }

    public static void w(String message)
    {
        doLog(Log.WARN, null, message);
    }

    public static void w(String tag, String message)
    {
        doLog(Log.WARN, tag, message);
    }

    public static void w(String format, Object... args) {
        doLog(Log.WARN, null, String.format(Locale.getDefault(), format, args));
    }
}
