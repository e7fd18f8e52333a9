package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The thread types of a forum section. */
public class CategoryResponse {
	@Expose
	@SerializedName("types")
	private java.util.List<ThemeCategory> categories;

	public java.util.List<ThemeCategory> getCategories() {
		return categories;
	}

	public void setCategories(java.util.List<ThemeCategory> categories) {
		this.categories = categories;
	}
}
