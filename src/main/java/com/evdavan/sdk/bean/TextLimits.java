package com.evdavan.sdk.bean;

/**
 * Length limits (in GBK bytes) of forum posts and replies. The SDK has no server setting for them,
 * so init and refresh apply the forum's defaults.
 */
public class TextLimits {
	private static final int DEFAULT_MIN = 10;
	private static final int DEFAULT_MAX = 10000;
	private int minLength;
	private int maxLength;

	public void init() {
		initMinLength();
		initMaxLength();
	}

	public void refresh() {
		init();
	}

	public void initMaxLength() {
		maxLength = DEFAULT_MAX;
	}

	public void initMinLength() {
		minLength = DEFAULT_MIN;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
