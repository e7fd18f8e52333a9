package com.evdavan.sdk.bean;

/** A message as a session list shows it. */
public interface MessageItem {
	String getMessage();

	long getCreateTime();

	default String getContent() {
		return getMessage();
	}

	default long getTime() {
		return getCreateTime();
	}
}
