package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The third-party accounts (QQ, Weibo) bound to an account (Account.bindRelation). */
public class BindInfo implements Serializable {
	@Expose
	@SerializedName("qq")
	private boolean qq;
	@Expose
	@SerializedName("sina")
	private boolean sina;

	public void bindQq() {
		qq = true;
	}

	public void bindSina() {
		sina = true;
	}

	public boolean isQqBound() {
		return qq;
	}

	public boolean isWeiboBound() {
		return sina;
	}

	/** Bound for sharing, which goes to Weibo. */
	public boolean isBound() {
		return sina;
	}
}
