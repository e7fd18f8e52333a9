package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The whetherSetPassword answer for a phone number. Its one caller (PhoneLoginFragment) sends a
 * number for which needsAuthCode() is true to password login and asks an SMS code for the others,
 * so it is true when the number's account has a password.
 */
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
		return hasPassword;
	}
}
