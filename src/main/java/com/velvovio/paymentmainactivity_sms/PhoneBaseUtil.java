package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;

public class PhoneBaseUtil {

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
