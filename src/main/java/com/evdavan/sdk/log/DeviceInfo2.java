/*
 * Keeps one process-wide LogParams describing the app, device and network. The first getInstance
 * fills every field. Each later getParams call refreshes only the values set by fillNetworkInfo,
 * which are network type and IP, carrier, memory and storage figures, Wi-Fi SSID and BSSID, device
 * name and SDK version. Identifiers, app version, model, OS release and display size stay as first
 * read.
 */
package com.evdavan.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.pwrd.framework.base.info.AppInfoProvider;

/**
 * 获取设备信息，单例
 */
public final class DeviceInfo2 {

    private Context context;
    private LogParams params;

    private static DeviceInfo2 instance;

    private DeviceInfo2() {
    }

    public static synchronized DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2();
        }

        // Only the application context is kept. Params are filled only while they are still null,
        // so later getInstance calls do not re-read the identifiers.
        instance.context = context.getApplicationContext();
        // 首次获取时填充参数
        if (instance.params == null) {
            instance.fillParams(instance.context);
        }

        return instance;
    }

    private void fillParams(Context context) {
        params = new LogParams();
        params.setUniqueId(AppInfoProvider.getUniqueId(context));
        params.setAppVersion(getVersionName(context));
        params.setDeviceId(DeviceUtil.getDeviceId(context));
        params.setMac(DeviceUtil.getMacAddress(context));
        params.setExtid(DeviceUtil.getAndroidId(context));
        params.setDeviceModel(android.os.Build.MODEL);
        params.setDeviceSys(android.os.Build.VERSION.RELEASE);
        params.resetBreakout();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Stores pixel width and height in the current orientation joined by X; for example, a
        // 1080 by 1920 portrait display gives "1080X1920".
        params.setPpi(dm.widthPixels + "X" + dm.heightPixels);
        fillNetworkInfo(context);
    }

    private static String getVersionName(Context context) {
        try {
            // Returns "" when the package is not found, but a found package can still have a null
            // versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    private void fillNetworkInfo(Context context) {
        // Network type 1 is labelled "wifi" and 0 "cell". For any other type, ip is left as it
        // was, so it keeps the last address read.
        if (NetworkUtil2.getInstance(context).getNetworkType() == 1) {
            params.setIp(NetworkUtil2.getWifiIpAddress(context));
            params.setNetwork("wifi");
        } else if (NetworkUtil2.getInstance(context).getNetworkType() == 0) {
            params.setIp(NetworkUtil2.getMobileIpAddress());
            params.setNetwork("cell");
        } else {
            params.setNetwork("other");
        }

        params.setDeviceCarrier(DeviceUtil.getCarrierName(context));
        params.setFreeMemory(DeviceUtil.getAvailableMemory(context));
        params.setTotalMemory(DeviceUtil.getTotalMemory(context));
        params.setFreeDisk(DeviceUtil.getAvailableStorage());
        params.setTotalDisk(DeviceUtil.getTotalStorage());

        DeviceUtil.WifiDetails wifiDetails = DeviceUtil.getWifiInfo(context);
        params.setSsid(wifiDetails.ssid);
        params.setBssid(wifiDetails.bssid);

        params.setDeviceName(DeviceUtil.getBluetoothName());

        // This fixed string is written again on every refresh.
        params.setSdkVersion("4.1.2");
    }

    /**
     * Returns the same LogParams object on every call and updates it in place, so any reference a
     * caller kept also shows the refreshed values.
     */
    public final synchronized LogParams getParams() {
        if (params == null) {
            fillParams(context);
        } else {
            fillNetworkInfo(context);
        }
        return params;
    }
}
