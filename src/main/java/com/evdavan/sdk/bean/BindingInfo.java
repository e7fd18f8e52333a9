package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What an account is bound to, as sdkValidate answers it (also the contact shown when a login needs completing). */
public class BindingInfo {
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("cellphone")
	private String phone;
	@Expose
	@SerializedName("source")
	private short platform;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public short getPlatform() {
		return platform;
	}

	public void setPlatform(short platform) {
		this.platform = platform;
	}
}
