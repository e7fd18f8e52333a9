package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A page of a forum section's threads. */
public class ThemeListResponse {
	@Expose
	@SerializedName("list")
	private java.util.List<Theme> list;
	@Expose
	@SerializedName("total")
	private int total;
	@Expose
	@SerializedName("topCount")
	private int topCount;
	@Expose
	@SerializedName("sectionName")
	private String sectionName;
	@Expose
	@SerializedName("sectionDescription")
	private String sectionDescription;
	@Expose
	@SerializedName("sectionIcon")
	private String sectionIcon;

	public java.util.List<Theme> getList() {
		return list;
	}

	public void setList(java.util.List<Theme> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTopCount() {
		return topCount;
	}

	public void setTopCount(int topCount) {
		this.topCount = topCount;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionDescription() {
		return sectionDescription;
	}

	public void setSectionDescription(String sectionDescription) {
		this.sectionDescription = sectionDescription;
	}

	public String getSectionIcon() {
		return sectionIcon;
	}

	public void setSectionIcon(String sectionIcon) {
		this.sectionIcon = sectionIcon;
	}

	public java.util.List<Theme> getThemes() {
		return list;
	}

	public int getTotalCount() {
		return total;
	}
}
