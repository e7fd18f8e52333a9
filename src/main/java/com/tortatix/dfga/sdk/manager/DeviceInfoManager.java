/*
 * Gathers identifiers and hardware, network and locale details of the device into a DeviceInfo and
 * hands it to SaveDeviceInfoTask for storage. Later it reads the first stored record back as a map
 * keyed by short field codes. Advertising ids are read only for AccessType.EAST_ASIA; for other
 * access types the literal "NULL" is stored instead. The manager is a singleton created on first
 * use.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.task.SaveDeviceInfoTask;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.HashMap;

public class DeviceInfoManager {

    private DeviceInfoManager() {
    }

    /**
     * Created on the first getInstance call and assigned only while holding the class lock.
     */
    private static DeviceInfoManager INSTANCE;

    public static DeviceInfoManager getInstance() {
        // Double-checked locking. The outer check avoids taking the lock once the instance exists.
        // The inner check stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (DeviceInfoManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceInfoManager();
                }
            }
        }
        return INSTANCE;
    }

    public void generateDeviceInfoAndSave(Context context, AccessType type) {
        // A null context returns without collecting or saving anything.
        if (context == null) {
            Logger.e("DfgaSDK generateDeviceInfoAndSave context is null");
            return;
        }

        String did = DeviceUtils.getUniqueId(context);
        String ndid = DeviceUtils.getDeviceUUID(context);
        // These placeholders are kept for access types other than EAST_ASIA, so those records
        // carry the string "NULL" instead of real ad and af ids.
        String adid = "NULL";
        String afid = "NULL";
        if(AccessType.EAST_ASIA == type){
            adid = DeviceUtils.getAdId(context);
            afid = DeviceUtils.getAfId(context);
        }
        Logger.d("DfgaSDK generateDeviceInfoAndSave, adid = " + adid + ", afid = " + afid + ", " + type);
        String anid = DeviceUtils.getAndroidId(context);
        String deviceType = DeviceUtils.getDeviceType();
        String deviceModel = DeviceUtils.getDeviceModel();
        String deviceSys = DeviceUtils.getDeviceSys();
        String deviceName = DeviceUtils.getDeviceName();
        String deviceCarrier = DeviceUtils.getDeviceCarrier(context);
        String mac = DeviceUtils.getMac();
        String idfa = DeviceUtils.getIdfa();
        String vdid = DeviceUtils.getVendorId();
        String ip = DeviceUtils.getIp();
        String net = DeviceUtils.getNetWorkType(context);
        String os = DeviceUtils.getOSType();
        String res = DeviceUtils.getResolution(context);
        String ssid = DeviceUtils.getSsid(context);
        Logger.d("ssid = " + ssid);
        String bsid = DeviceUtils.getBssid(context);
        String memory = DeviceUtils.getSystemTotalMemory(context);
        String disk = DeviceUtils.getDisk();
        // Device time is turned into a string because setDeviceTime takes a string.
        String deviceTime = String.valueOf(DeviceUtils.getDeviceTime());
        String country = DeviceUtils.getCountry(context);
        String simOperatorCode = DeviceUtils.getSimOperatorCode(context);
        String language = DeviceUtils.getLanguage(context);
        String phoneNumber = DeviceUtils.getPhoneNum();
        String mainBoard = DeviceUtils.getMainBoard();
        DeviceInfo deviceInfo = new DeviceInfo();
        // This version string is fixed in code; getDeviceInfo returns it under the key sdk.
        deviceInfo.setSdkVersion("2.0.0");
        deviceInfo.setDeviceId(did);
        deviceInfo.setNewDeviceId(ndid);
        deviceInfo.setAdId(adid);
        deviceInfo.setAfid(afid);
        deviceInfo.setAndroidId(anid);
        deviceInfo.setDeviceType(deviceType);
        deviceInfo.setDeviceModel(deviceModel);
        deviceInfo.setDeviceSys(deviceSys);
        deviceInfo.setDeviceName(deviceName);
        deviceInfo.setDeviceCarrier(deviceCarrier);
        deviceInfo.setMac(mac);
        deviceInfo.setIdfa(idfa);
        deviceInfo.setVendorId(vdid);
        deviceInfo.setIp(ip);
        deviceInfo.setNet(net);
        deviceInfo.setOsType(os);
        deviceInfo.setResolution(res);
        deviceInfo.setSsid(ssid);
        deviceInfo.setBssid(bsid);
        deviceInfo.setMemory(memory);
        deviceInfo.setDisk(disk);
        deviceInfo.setDeviceTime(deviceTime);
        deviceInfo.setCountry(country);
        deviceInfo.setSimOperatorCode(simOperatorCode);
        deviceInfo.setLanguage(language);
        deviceInfo.setPhoneNumber(phoneNumber);
        deviceInfo.setMainBoard(mainBoard);
        // Storing is handed to SaveDeviceInfoTask, and no result comes back to the caller.
        new SaveDeviceInfoTask(context,deviceInfo).execute();
        return;
    }

    /**
     * Returns null for a null context or when no device record is found; otherwise returns a map
     * built from the record given by getFirstDevice.
     */
    public HashMap<String, String> getDeviceInfo(Context context) {
        if (context == null) {
            Logger.e("getDeviceInfo context is null");
            return null;
        }

        DeviceInfo info = DBManager.getInstance(context).getFirstDevice();
        HashMap<String, String> deviceInfo = null;
        if (info != null) {
            // Keys are short codes, e.g. did for device id and dmd for device model. Device time,
            // country, SIM operator code, language, phone number and main board are saved but not
            // put into this map.
            deviceInfo = new HashMap<>();
            deviceInfo.put("sdk", info.getSdkVersion());
            deviceInfo.put("did", info.getDeviceId());
            deviceInfo.put("ndid", info.getNewDeviceId());
            deviceInfo.put("adid", info.getAdId());
            deviceInfo.put("afid", info.getAfid());
            deviceInfo.put("anid", info.getAndroidId());
            deviceInfo.put("dtp", info.getDeviceType());
            deviceInfo.put("dmd", info.getDeviceModel());
            deviceInfo.put("dss", info.getDeviceSys());
            deviceInfo.put("dnm", info.getDeviceName());
            deviceInfo.put("dc", info.getDeviceCarrier());
            deviceInfo.put("mac", info.getMac());
            deviceInfo.put("idfa", info.getIdfa());
            deviceInfo.put("vdid",info.getVendorId());
            deviceInfo.put("ip", info.getIp());
            deviceInfo.put("net", info.getNet());
            deviceInfo.put("os", info.getOsType());
            deviceInfo.put("res", info.getResolution());
            deviceInfo.put("ssid", info.getSsid());
            deviceInfo.put("bsid", info.getBssid());
            deviceInfo.put("mmr", info.getMemory());
            deviceInfo.put("disk", info.getDisk());
        }
        return deviceInfo;
    }

}
