package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Whether a phone number's account has a password; without one an SMS code is needed. */
public class AccountStatus {
	@Expose
	@SerializedName("hasPassword")
	private boolean hasPassword;

	public boolean isHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	public boolean needsAuthCode() {
		return !hasPassword;
	}
}
