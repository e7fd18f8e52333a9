/*
 * Describes one collected snapshot of a device as a row that OrmLite can store and Gson can write
 * as JSON. Most fields carry both a short JSON key from SerializedName and a longer database
 * column name, and the two often differ, such as anid against androidId. Five fields, ip,
 * deviceCarrier, net, osType and sdkVersion, live in SimpleDeviceInfo and are reached here through
 * overrides that read and write the inherited fields directly. toSimpleDeviceInfo cuts a record
 * down to those five when the fuller detail is not wanted.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.tortatix.dfga.sdk.gson.Exclude;

/**
 * 代表一次采集到的DeviceInfo的数据实体
 */

public class DeviceInfo extends SimpleDeviceInfo {
    /**
     * Column name shared with the annotation on id, so code that filters or sorts by the key can
     * use this constant instead of a literal.
     */
    public static final String ID = "id";

    /**
     * OrmLite fills this with a generated key when the row is inserted, so a new object keeps zero
     * until it is saved; it carries the Exclude marker and has no Expose or SerializedName, unlike
     * the other stored fields.
     */
    @Exclude
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * Each field pairs a JSON key with a column, so renaming either one changes the wire format or
     * the table schema, and both must stay in step with whatever reads that data.
     */
    @Expose
    @SerializedName("adid")
    @DatabaseField(columnName = "adid")
    private String adId;

    @Expose
    @SerializedName("afid")
    @DatabaseField(columnName = "afid")
    private String afid;

    @Expose
    @SerializedName("anid")
    @DatabaseField(columnName = "androidId")
    private String androidId;

    /**
     * Many String fields start as the literal text NULL rather than Java null, so a value never
     * collected still appears as that word in the stored row and in the output; fields without a
     * default, such as adId or deviceType, stay null until set.
     */
    @Expose
    @SerializedName("did")
    @DatabaseField(columnName = "deviceId")
    private String deviceId = "NULL";

    @Expose
    @SerializedName("dnm")
    @DatabaseField(columnName = "deviceName")
    private String deviceName = "NULL";

    /**
     * Kept as a String, so whatever text setDeviceTime receives is stored and sent unchanged.
     */
    @Expose
    @SerializedName("dt")
    @DatabaseField(columnName = "device_time")
    private String deviceTime;

    @Expose
    @SerializedName("dtp")
    @DatabaseField(columnName = "deviceType")
    private String deviceType;

    @Expose
    @SerializedName("dmd")
    @DatabaseField(columnName = "deviceModel")
    private String deviceModel;

    @Expose
    @SerializedName("dss")
    @DatabaseField(columnName = "deviceSys")
    private String deviceSys;

    /**
     * Uses ndid as both JSON key and column and is separate from deviceId; deviceId defaults to
     * NULL while this field starts as null.
     */
    @Expose
    @SerializedName("ndid")
    @DatabaseField(columnName = "ndid")
    private String newDeviceId;

    /**
     * Starts as a fixed placeholder address string until a real value is set through setMac.
     */
    @Expose
    @SerializedName("mac")
    @DatabaseField(columnName = "mac")
    private String mac = "02:00:00:00:00:00";
    @Expose
    @SerializedName("idfa")
    @DatabaseField(columnName = "idfa")
    private String idfa = "NULL";
    @Expose
    @SerializedName("vdid")
    @DatabaseField(columnName = "vendorId")
    private String vendorId = "NULL";

    @Expose
    @SerializedName("ssid")
    @DatabaseField(columnName = "ssid")
    private String ssid = "NULL";

    @Expose
    @SerializedName("bsid")
    @DatabaseField(columnName = "bssid")
    private String bssid = "NULL";      // 路由器的MAC地址

    @Expose
    @SerializedName("res")
    @DatabaseField(columnName = "resolution")
    private String resolution;          // 手机分辨率

    @Expose
    @SerializedName("mmr")
    @DatabaseField(columnName = "memory")
    private String memory = "NULL";

    @Expose
    @SerializedName("disk")
    @DatabaseField(columnName = "disk")
    private String disk = "NULL";

    @Expose
    @SerializedName("mbd")
    @DatabaseField(columnName = "main_board")
    private String mainBoard = "NULL";

    @Expose
    @SerializedName("cty")
    @DatabaseField(columnName = "country")
    private String country = "NULL";

    @Expose
    @SerializedName("soc")
    @DatabaseField(columnName = "sim_operator_code")
    private String simOperatorCode = "NULL";

    @Expose
    @SerializedName("lag")
    @DatabaseField(columnName = "language")
    private String language = "NULL";

    @Expose
    @SerializedName("phn")
    @DatabaseField(columnName = "phone_number")
    private String phoneNumber = "NULL";

    /**
     * This field and packageName have no DatabaseField annotation, so they travel only in the
     * serialized form and are not written to the table.
     */
    @Expose
    @SerializedName("adm")
    private String admonitor = "NULL";

    @Expose
    @SerializedName("pn")
    private String packageName = "NULL";

    /**
     * OrmLite needs a no-argument constructor to build the rows it reads back.
     */
    public DeviceInfo() {
    }

    public String getAdId() {
        return adId;
    }

    public String getAdmonitor() {
        return admonitor;
    }

    public String getAfid() {
        return afid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBssid() {
        return bssid;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Reads the deviceCarrier field declared in SimpleDeviceInfo; the same pattern holds for the
     * ip, net, osType and sdkVersion getters and setters below.
     */
    @Override
    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSys() {
        return deviceSys;
    }
    public String getDeviceTime() {
        return deviceTime;
    }


    public String getDeviceType() {
        return deviceType;
    }

    public String getDisk() {
        return disk;
    }

    public String getIdfa() {
        return idfa;
    }

    @Override
    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getMainBoard() {
        return mainBoard;
    }

    public String getMemory() {
        return memory;
    }

    @Override
    public String getNet() {
        return net;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    @Override
    public String getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdmonitor(String admonitor) {
        this.admonitor = admonitor;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /**
     * Returns this, as do setDeviceTime, setLanguage, setMainBoard, setPhoneNumber and
     * setSimOperatorCode, so only these six can be chained; the other setters return void and end
     * a chain.
     */
    public DeviceInfo setCountry(String country) {
        this.country = country;
        return this;
    }

    @Override
    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public DeviceInfo setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    @Override
    public void setIp(String ip) {
        this.ip = ip;
    }

    public DeviceInfo setLanguage(String language) {
        this.language = language;
        return this;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public DeviceInfo setMainBoard(String mainBoard) {
        this.mainBoard = mainBoard;
        return this;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    @Override
    public void setNet(String net) {
        this.net = net;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    @Override
    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public DeviceInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public DeviceInfo setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
        return this;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Builds a fresh SimpleDeviceInfo and copies only the five inherited String fields. Every
     * value held only by DeviceInfo, id included, is left out. Because the copy shares the String
     * values, reassigning a field here later does not change the copy.
     */
    public SimpleDeviceInfo toSimpleDeviceInfo() {
        SimpleDeviceInfo simpleDeviceInfo = new SimpleDeviceInfo();
        simpleDeviceInfo.ip = ip;
        simpleDeviceInfo.deviceCarrier = deviceCarrier;
        simpleDeviceInfo.net = net;
        simpleDeviceInfo.osType = osType;
        simpleDeviceInfo.sdkVersion = sdkVersion;
        return simpleDeviceInfo;
    }

    @Override
    public String toString() {
        // Prints id and all collected fields in one line, with the inherited ones mixed in; a new
        // field must be added here as well or it will be missing from log output.
        return "DeviceInfo{" +
                "id=" + id +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", newDeviceId='" + newDeviceId + '\'' +
                ", adId='" + adId + '\'' +
                ", afid='" + afid + '\'' +
                ", androidId='" + androidId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", mac='" + mac + '\'' +
                ", idfa='" + idfa + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", ip='" + ip + '\'' +
                ", net='" + net + '\'' +
                ", osType='" + osType + '\'' +
                ", resolution='" + resolution + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", memory='" + memory + '\'' +
                ", disk='" + disk + '\'' +
                ", mainBoard='" + mainBoard + '\'' +
                ", deviceTime='" + deviceTime + '\'' +
                ", country='" + country + '\'' +
                ", simOperatorCode='" + simOperatorCode + '\'' +
                ", language='" + language + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", admonitor='" + admonitor + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
