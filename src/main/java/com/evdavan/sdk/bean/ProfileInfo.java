package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A forum user's profile. */
public class ProfileInfo {
	@Expose
	@SerializedName("uid")
	private long uid;
	@Expose
	@SerializedName("username")
	private String username;
	@Expose
	@SerializedName("avatar")
	private String avatar;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
