package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A page of favourite threads. */
public class CommentPage {
	@Expose
	@SerializedName("list")
	private java.util.List<Comment> list;
	@Expose
	@SerializedName("total")
	private int total;

	public java.util.List<Comment> getList() {
		return list;
	}

	public void setList(java.util.List<Comment> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
