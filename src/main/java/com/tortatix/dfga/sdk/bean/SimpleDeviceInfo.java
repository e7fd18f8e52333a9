package com.tortatix.dfga.sdk.bean;

import com.pwrd.google.gson.a.a;
import com.pwrd.google.gson.a.c;
import com.pwrd.j256.ormlite.field.d;

/**
 * The device fields that change between sessions (address, carrier, network) plus OS type and
 * SDK version; DeviceInfo extends it with the fixed ones.
 */
public class SimpleDeviceInfo {
    @a
    @c(a = "ip")
    @d(a = "ip")
    protected String ip = "NULL";

    @a
    @c(a = "dc")
    @d(a = "deviceCarrier")
    protected String deviceCarrier = "NULL";

    @a
    @c(a = "net")
    @d(a = "net")
    protected String net = "NULL";

    @a
    @c(a = "os")
    @d(a = "osType")
    protected String osType = "NULL";

    @a
    @c(a = "sdk")
    @d(a = "sdkVersion")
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
