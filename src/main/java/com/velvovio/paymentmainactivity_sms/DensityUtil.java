package com.velvovio.paymentmainactivity_sms;

import android.content.Context;

public class DensityUtil {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
