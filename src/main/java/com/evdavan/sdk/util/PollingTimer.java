package com.evdavan.sdk.util;

import android.os.Handler;
import android.os.Looper;

/** Calls onTimeout on the main thread once TIMEOUT_MS after start(), unless stop() came first. */
public abstract class PollingTimer {
	public static final long TIMEOUT_MS = 60 * 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			onTimeout();
		}
	};

	public abstract void onTimeout();

	public void start() {
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, TIMEOUT_MS);
	}

	public void stop() {
		handler.removeCallbacks(timeout);
	}
}
