/*
 * Formats an epoch-millisecond time in the default time zone and returns only the month and day,
 * as MM/dd.
 */
package com.evdavan.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	public static String formatTime(long mills){
		SimpleDateFormat format = new SimpleDateFormat("yyyy&MM/dd&HH:mm:ss");
		String time = format.format(new Date(mills));
		String[] split = null;
		if(time!=null) {
		  // The & characters only mark split points, so index 1 is the MM/dd segment that lies
		  // between the year and the clock time.
		  split = time.split("&");
		}
		if(split!=null&&split.length>0) {
			return split[1];
		}else {
			return null;
		}
	}
}
