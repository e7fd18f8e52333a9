package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A device the account is signed in on (type 1 iOS, 2 Android, 4 PC). */
public class OnLineDevices {
	@Expose
	@SerializedName("deviceId")
	private String deviceId;
	@Expose
	@SerializedName("deviceName")
	private String deviceName;
	@Expose
	@SerializedName("deviceType")
	private int deviceType;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
}
