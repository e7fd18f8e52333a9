package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Links of the terms of service and privacy policy shown before the first login. */
public class TermsInfo {
	@Expose
	@SerializedName("serviceTerms")
	private String serviceTerms;
	@Expose
	@SerializedName("privacyPolicy")
	private String privacyPolicy;

	public String getServiceTerms() {
		return serviceTerms;
	}

	public void setServiceTerms(String serviceTerms) {
		this.serviceTerms = serviceTerms;
	}

	public String getPrivacyPolicy() {
		return privacyPolicy;
	}

	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}
}
