package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** The real-name record of an account (Account.userIdentify). */
public class UserIdentification implements Serializable {
	@Expose
	@SerializedName("realName")
	private String realName;
	@Expose
	@SerializedName("idNumber")
	private String idNumber;
	@Expose
	@SerializedName("needCheck")
	private boolean needCheck;
	@Expose
	@SerializedName("contactInfo")
	private String contactInfo;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public boolean isNeedCheck() {
		return needCheck;
	}

	public void setNeedCheck(boolean needCheck) {
		this.needCheck = needCheck;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
}
