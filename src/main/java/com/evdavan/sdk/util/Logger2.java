package com.evdavan.sdk.util;

import android.util.Log;

/** The SDK's log: silent until setDebug(true) (EvdavanPlatform.setDebugMode). */
public final class Logger2 {
	private static boolean debug = false;

	public static void setDebug(boolean debug) {
		Logger2.debug = debug;
	}

	public static void debug(String tag, String msg) {
		if (debug) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (debug) Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		if (debug) Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (debug) Log.e(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String msg) {
		debug("EvdavanSDK", msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable t) {
		if (debug) Log.e(tag, String.valueOf(msg), t);
	}
}
