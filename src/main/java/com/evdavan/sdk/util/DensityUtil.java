package com.evdavan.sdk.util;

import android.content.Context;

import com.evdavan.pay.util.DisplayUtils;

/** dp to px under the names the SDK calls it by (one function: DisplayUtils.dipToPx). */
public final class DensityUtil {
	public static int dipToPx(Context context, int dp) {
		return DisplayUtils.dipToPx(context, dp);
	}

	public static int dpToPx(Context context, int dp) {
		return DisplayUtils.dipToPx(context, dp);
	}

	public static int dip2px(Context context, int dp) {
		return DisplayUtils.dipToPx(context, dp);
	}

	public static int dp2px(Context context, int dp) {
		return DisplayUtils.dipToPx(context, dp);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
