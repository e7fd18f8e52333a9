package com.evdavan.sdk.bean;

/**
 * The game's real-name rule from initConfig: the type (0 not required, 1 asked, 2 enforced; kept
 * as "status" in the prefs) and the tips text shown on the real-name page.
 */
public class RealNameConfig {
	public static final int REAL_NAME_NOT_REQUIRED = 0;
	private int status;
	private String tips;

	public RealNameConfig() {
	}

	public RealNameConfig(int realNameType, String realNameInfo) {
		this.status = realNameType;
		this.tips = realNameInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRealNameType() {
		return status;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	@Override
	public String toString() {
		return "RealNameConfig{status=" + status + ", tips=" + tips + "}";
	}
}
