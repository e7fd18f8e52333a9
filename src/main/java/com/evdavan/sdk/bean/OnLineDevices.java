package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A device the account is signed in on (type 1 iOS, 2 Android, 4 PC). */
public class OnLineDevices implements Parcelable {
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

	/** The account centre hands the device list to the device page through the arguments. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceId);
		dest.writeString(deviceName);
		dest.writeInt(deviceType);
	}

	public static final Creator<OnLineDevices> CREATOR = new Creator<OnLineDevices>() {
		@Override
		public OnLineDevices createFromParcel(Parcel src) {
			OnLineDevices d = new OnLineDevices();
			d.deviceId = src.readString();
			d.deviceName = src.readString();
			d.deviceType = src.readInt();
			return d;
		}

		@Override
		public OnLineDevices[] newArray(int size) {
			return new OnLineDevices[size];
		}
	};
}
