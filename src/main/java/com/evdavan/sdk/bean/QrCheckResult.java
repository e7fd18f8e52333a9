package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What a scanned QR code is (type 1: a PC login code). */
public class QrCheckResult {
	@Expose
	@SerializedName("qrType")
	private int qrType;
	@Expose
	@SerializedName("gameName")
	private String gameName;

	public int getQrType() {
		return qrType;
	}

	public void setQrType(int qrType) {
		this.qrType = qrType;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public boolean isLoginQrCode() {
		return qrType == 1;
	}
}
