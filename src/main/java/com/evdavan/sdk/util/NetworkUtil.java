package com.evdavan.sdk.util;

/** Guards the public calls against double taps. */
public final class NetworkUtil {
	private static final long MIN_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/** True when called again within 500 ms of the last call. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
		lastClickTime = now;
		return fast;
	}
}
