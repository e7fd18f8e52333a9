/*
 * Mutable holder for the app, device and network values that DeviceInfo2 gathers. The setters fill
 * it, and a few getters expose single values. getExtDomain and getExt1 turn null into "". toString
 * renders every field for logs, with text values in single quotes and numbers bare.
 */
package com.evdavan.sdk.log;

/**
 * 日志参数
 */
public final class LogParams {
	private String ip;
	private String appVersion;
	private String deviceId;
	private String subscriberId;
	private String mac;
	private String extid;
	private String deviceModel;
	private String deviceSys;
	private String deviceCarrier;
	/**
	 * resetBreakout is the only method here that writes this field, and it clears it to 0.
	 */
	private int breakout;
	private long freeMemory;
	private long totalMemory;
	private long freeDisk;
	private long totalDisk;
	/**
	 * DeviceInfo2 fills this with the display's pixel size as text, such as "1080X1920", not with
	 * a density value.
	 */
	private String ppi;
	/**
	 * "wifi", "cell" or "other" when filled by DeviceInfo2.
	 */
	private String network;
	private String phoneNum;
	private String uniqueId;
    private String sdkVersion;
	private String ssid;
	private String bssid;
    /**
     * Starts as "" rather than null, so getDeviceName returns "" until setDeviceName is called.
     */
    private String deviceName = "";

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getDeviceSys() {
        return deviceSys;
    }

    public final void setFreeDisk(long freeDisk) {
        this.freeDisk = freeDisk;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void resetBreakout() {
        this.breakout = 0;
    }

    public final void setTotalDisk(long totalDisk) {
        this.totalDisk = totalDisk;
    }

    public final void setMac(String mac) {
        this.mac = mac;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

    public final void setExtid(String extid) {
        this.extid = extid;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    /** The device's extra id (Android id) for third-party login URLs; "" when unknown. */
    public final String getExtDomain() {
        return extid == null ? "" : extid;
    }

    /** The device's unique id for third-party login URLs; "" when unknown. */
    public final String getExt1() {
        return uniqueId == null ? "" : uniqueId;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public final void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public final void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public final void setNetwork(String network) {
        this.network = network;
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
	public final String toString() {
		// A null text field prints as 'null' inside quotes, for example ip='null'. The labels PPI,
		// SSID and BSSID are upper case even though the fields are not.
		return "LogParams{" +
				"ip='" + ip + '\'' +
				", appVersion='" + appVersion + '\'' +
				", deviceId='" + deviceId + '\'' +
				", subscriberId='" + subscriberId + '\'' +
				", mac='" + mac + '\'' +
				", extid='" + extid + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", deviceSys='" + deviceSys + '\'' +
				", deviceCarrier='" + deviceCarrier + '\'' +
				", breakout=" + breakout +
				", freeMemory=" + freeMemory +
				", totalMemory=" + totalMemory +
				", freeDisk=" + freeDisk +
				", totalDisk=" + totalDisk +
				", PPI='" + ppi + '\'' +
				", network='" + network + '\'' +
				", phoneNum='" + phoneNum + '\'' +
				", uniqueId='" + uniqueId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
				", SSID='" + ssid + '\'' +
				", BSSID='" + bssid + '\'' +
				", deviceName='" + deviceName + '\'' +
				'}';
	}
}
