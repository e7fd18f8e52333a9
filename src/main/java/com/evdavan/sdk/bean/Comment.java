package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A favourite thread of the user's collection list. */
public class Comment implements ThemeItem {
	@Expose
	@SerializedName("favid")
	private int favoriteId;
	@Expose
	@SerializedName("id")
	private int threadId;
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("author")
	private String author;
	@Expose
	@SerializedName("avatar")
	private String avatar;
	@Expose
	@SerializedName("dateline")
	private long publishTime;
	@Expose
	@SerializedName("views")
	private int views;
	@Expose
	@SerializedName("replies")
	private int replies;

	public int getFavoriteId() {
		return favoriteId;
	}

	public int getThreadId() {
		return threadId;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean hasDisplayOrder() {
		return false;
	}

	@Override
	public boolean isHot() {
		return false;
	}

	@Override
	public boolean isDigest() {
		return false;
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public int getViews() {
		return views;
	}

	@Override
	public int getCommentNum() {
		return replies;
	}

	@Override
	public String getAvatar() {
		return avatar;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	@Override
	public String getSubject() {
		return title;
	}

	@Override
	public int getHighlight() {
		return 0;
	}

	/** The server's dateline is in seconds; the list takes milliseconds, as Theme gives them. */
	@Override
	public long getPublishTime() {
		return publishTime * 1000;
	}
}
