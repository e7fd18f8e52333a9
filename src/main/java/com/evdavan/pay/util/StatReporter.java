/*
 * Forwards event timings and connection failures to DfgaTracker, returning early when required
 * arguments are null.
 */
package com.evdavan.pay.util;

import android.content.Context;
import android.os.Build;

import java.util.Map;

/**
 * Dfga事件埋点上报
 */

public final class StatReporter {

	public static void report(Context context, String event, int code,
							  long duration, Map<String, String> attrs){
		if(context == null)
			return ;
		 DfgaTracker.getInstance();
		 // code is sent as its decimal string and duration is narrowed to int, so values beyond
		 // Integer.MAX_VALUE wrap.
		 DfgaTracker.uploadNetCorrect(context,event,String.valueOf(code),(int)duration,attrs);
 	}


	public static void reportConnection(Context context, String baseDomain, int code, Map<String, String> errorAttrs)
	{
		if(context == null || baseDomain == null)
		{
			return;
		}
		String osVersion = Build.VERSION.RELEASE;
		DfgaTracker.getInstance();
		// Passes an empty string and the fixed label "HttpURLConnection" ahead of the OS release
		// string.
		DfgaTracker.uploadNetError(context,baseDomain,String.valueOf(code),"","HttpURLConnection",osVersion,errorAttrs);
	}


 }
