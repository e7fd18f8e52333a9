package com.evdavan.sdk.bean;

/** A row of a forum thread list. */
public interface ThemeItem {
	boolean hasDisplayOrder();

	boolean isHot();

	boolean isDigest();

	boolean isClosed();

	int getViews();

	int getCommentNum();

	String getAvatar();

	String getAuthor();

	String getSubject();

	int getHighlight();

	long getPublishTime();
}
