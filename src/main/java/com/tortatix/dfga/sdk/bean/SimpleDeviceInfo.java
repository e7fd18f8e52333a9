package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * The device fields that change between sessions (address, carrier, network) plus OS type and
 * SDK version; DeviceInfo extends it with the fixed ones.
 */
public class SimpleDeviceInfo {
    @Expose
    @SerializedName("ip")
    @DatabaseField(columnName = "ip")
    protected String ip = "NULL";

    @Expose
    @SerializedName("dc")
    @DatabaseField(columnName = "deviceCarrier")
    protected String deviceCarrier = "NULL";

    @Expose
    @SerializedName("net")
    @DatabaseField(columnName = "net")
    protected String net = "NULL";

    @Expose
    @SerializedName("os")
    @DatabaseField(columnName = "osType")
    protected String osType = "NULL";

    @Expose
    @SerializedName("sdk")
    @DatabaseField(columnName = "sdkVersion")
    protected String sdkVersion = "NULL";

    public SimpleDeviceInfo() {
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
