package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** A game the account has played (Account.userGames). */
public class Game implements Serializable {
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("url")
	private String url;
	@Expose
	@SerializedName("icon")
	private String icon;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("lastStartTime")
	private long lastStartTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getLastStartTime() {
		return lastStartTime;
	}

	public void setLastStartTime(long lastStartTime) {
		this.lastStartTime = lastStartTime;
	}
}
