package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A device the account is signed in on (type 1 iOS, 2 Android, 4 PC). */
public class OnLineDevices implements android.os.Parcelable {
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(deviceId);
		dest.writeString(deviceName);
		dest.writeInt(deviceType);
	}

	public static final Creator<OnLineDevices> CREATOR = new Creator<OnLineDevices>() {
		@Override
		public OnLineDevices createFromParcel(android.os.Parcel source) {
			OnLineDevices d = new OnLineDevices();
			d.deviceId = source.readString();
			d.deviceName = source.readString();
			d.deviceType = source.readInt();
			return d;
		}

		@Override
		public OnLineDevices[] newArray(int size) {
			return new OnLineDevices[size];
		}
	};
}
