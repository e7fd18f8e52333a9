package com.evdavan.sdk.bean;

/** The float window's kinds: 1 horizontal menu (FloatView), 2 vertical, 3 small. */
public final class FloatViewType {
	public static final short HORIZONTAL = 1;
	public static final short VERTICAL = 2;
	public static final short SMALL = 3;

	public static short getDefaultFloatViewType() {
		return HORIZONTAL;
	}
}
