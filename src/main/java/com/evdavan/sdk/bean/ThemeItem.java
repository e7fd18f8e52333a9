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

	// The same marks and counts under the names the thread list adapter reads.

	default boolean isTop() {
		return hasDisplayOrder();
	}

	default boolean isEssence() {
		return isDigest();
	}

	default int getViewCount() {
		return getViews();
	}

	default int getCommentCount() {
		return getCommentNum();
	}

	default String getAvatarUrl() {
		return getAvatar();
	}

	default String getPublisherName() {
		return getAuthor();
	}

	default String getTitle() {
		return getSubject();
	}
}
