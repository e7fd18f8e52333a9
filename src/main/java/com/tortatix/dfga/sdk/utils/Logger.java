/*
 * Writes Android log lines at verbose, debug, info or error level, each prefixed with the calling
 * file, line and method. Every public overload funnels into doLog. doLog drops the message when
 * the shared static switch is off, finds the caller's frame on the current stack and picks the Log
 * call by a numeric level code. Messages without a tag get a fixed default tag.
 */
package com.tortatix.dfga.sdk.utils;

import android.util.Log;

import java.util.Locale;

public class Logger {
  /**
   * One switch for the whole process, on until setDebug(false) is called.
   */
  private static boolean sShowLog = true;

  public static void setDebug(boolean showLog) {
    sShowLog = showLog;
  }

  /**
   * The format uses the device default locale, so %.1f of 1.5 prints "1,5" under a German locale.
   * Formatting happens here, before doLog checks the switch.
   */
  public static void v(String format, Object... args) {
    doLog(1, null, String.format(Locale.getDefault(), format, args));
  }

  public static void v(String msg) {
    doLog(1, null, msg);
  }

  /**
   * A call with exactly two String arguments binds to this overload rather than the varargs format
   * one, so the first string is always taken as the tag.
   */
  public static void v(String tag, String msg) {
    doLog(1, tag, msg);
  }

  public static void d(String format, Object... args) {
    doLog(3, null, String.format(Locale.getDefault(), format, args));
  }

  public static void d(String msg) {
    doLog(3, null, msg);
  }

  public static void d(String tag, String msg) {
    doLog(3, tag, msg);
  }

  public static void i(String format, Object... args) {
    doLog(4, null, String.format(Locale.getDefault(), format, args));
  }

  public static void i(String msg) {
    doLog(4, null, msg);
  }

  public static void i(String tag, String msg) {
    doLog(4, tag, msg);
  }

  public static void e(String format, Object... args) {
    doLog(2, null, String.format(Locale.getDefault(), format, args));
  }

  public static void e(String msg) {
    doLog(2, null, msg);
  }

  public static void e(String tag, String msg) {
    doLog(2, tag, msg);
  }

  // type: 1 verbose, 2 error, 3 debug, 4 info
  private static void doLog(int type, String tag, String msg) {
    if (!sShowLog) {
      return;
    }
    // Index 4 relies on a fixed depth: the frames of getStackTrace itself, doLog and exactly one
    // public overload lie above the caller. Routing doLog through any extra method would report
    // the wrong frame.
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    String fileName = stackTrace[4].getFileName();
    String methodName = stackTrace[4].getMethodName();

    int lineNumber = stackTrace[4].getLineNumber();
    if (tag == null) {
      tag = "PERFECT_DFGA";
    }
    String caller = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("[(")
            .append(fileName)
            .append(":")
            .append(lineNumber)
            .append(")#")
            .append(caller)
            .append("]")
            .append(msg);

    switch (type) {
      case 1:
        Log.v(tag, stringBuilder.toString());
        break;
      case 3:
        Log.d(tag, stringBuilder.toString());
        break;
      case 4:
        Log.i(tag, stringBuilder.toString());
        break;
      case 2:
        Log.e(tag, stringBuilder.toString());
        break;
      // Level codes outside 1 to 4 log nothing.
      default:
        break;
    }
  }

}
