/*
 * Mutable holder for eight values read together: sign, token, deviceId and version as Strings,
 * osType and appId as ints, userId and time as longs. Setters store values unchecked and getters
 * return them, so numbers read 0 and Strings read null until set.
 */
package com.tortatix.pwrd.game.bean.hybrid;

public class SignInfo {

    private String sign;
    private String token;
    private String deviceId;
    /**
     * No constants here define osType or appId values, so any int is stored as given.
     */
    private int osType;
    private int appId;
    /**
     * userId and time are long, so values past the int range are kept without overflow.
     */
    private long userId;
    private long time;
    private String version;

    public int getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getOsType() {
        return osType;
    }

    public String getSign() {
        return sign;
    }

    public long getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
