package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One bubble of the float window (a tip message): its menu type, priority and text. */
public class FloatMenuInfo {
	@Expose
	@SerializedName("type")
	private int type;
	@Expose
	@SerializedName("messageId")
	private long messageId;
	@Expose
	@SerializedName("priority")
	private int priority;
	@Expose
	@SerializedName("expireTime")
	private long expireTime;
	@Expose
	@SerializedName("iconUrl")
	private String iconUrl;
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("content")
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMenuId() {
		return type;
	}

	/** expireTime is in epoch seconds; 0 never expires. */
	public boolean isExpired() {
		return expireTime > 0 && expireTime * 1000 < System.currentTimeMillis();
	}
}
