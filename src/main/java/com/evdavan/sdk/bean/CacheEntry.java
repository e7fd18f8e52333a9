package com.evdavan.sdk.bean;

/** A cached image and when it was stored. */
public class CacheEntry {
	private android.graphics.Bitmap bitmap;
	private long time;

	public android.graphics.Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(android.graphics.Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTimestamp(long time) {
		this.time = time;
	}
}
