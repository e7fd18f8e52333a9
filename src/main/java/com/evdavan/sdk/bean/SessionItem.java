package com.evdavan.sdk.bean;

/** A row of the session list: a chat session or a system session. */
public interface SessionItem {
	String getToUserHead();

	MessageItem getLastMessage();

	boolean isSystemSession();

	int getSessionType();

	boolean isGameSale();

	boolean isHasNewMessage();
}
