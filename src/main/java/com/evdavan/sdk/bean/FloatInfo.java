package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The float window's bubble config from getNewTipMsgUpdated: gap and show times in seconds, and the bubbles. */
public class FloatInfo {
	@Expose
	@SerializedName("gapTime")
	private int gapTime;
	@Expose
	@SerializedName("showTime")
	private int showTime;
	@Expose
	@SerializedName("cacheTime")
	private long cacheTime;
	@Expose
	@SerializedName("tipsList")
	private java.util.List<FloatMenuInfo> tipsList;

	public int getGapTime() {
		return gapTime;
	}

	public void setGapTime(int gapTime) {
		this.gapTime = gapTime;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public java.util.List<FloatMenuInfo> getTipsList() {
		return tipsList;
	}

	public void setTipsList(java.util.List<FloatMenuInfo> tipsList) {
		this.tipsList = tipsList;
	}
}
