package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The forum's login answer: the forum script to download and the user's default section. */
public class LoginInfo {
	@Expose
	@SerializedName("forumJsEnabled")
	private boolean forumJsEnabled;
	@Expose
	@SerializedName("forumJsUrl")
	private String forumJsUrl;
	@Expose
	@SerializedName("sections")
	private java.util.List<Section> sections;
	@Expose
	@SerializedName("sectionId")
	private int sectionId;

	public boolean isForumJsEnabled() {
		return forumJsEnabled;
	}

	public void setForumJsEnabled(boolean forumJsEnabled) {
		this.forumJsEnabled = forumJsEnabled;
	}

	public String getForumJsUrl() {
		return forumJsUrl;
	}

	public void setForumJsUrl(String forumJsUrl) {
		this.forumJsUrl = forumJsUrl;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public java.util.List<Section> getSections() {
		return sections;
	}
}
