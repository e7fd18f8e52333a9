/*
 * Static helpers that read device facts from Android system services and files: storage and memory
 * sizes, telephony and Android ids, Wi-Fi and Bluetooth details, and a SIM operator label. The id
 * and address readers normalize their output by changing case and removing colons. They return an
 * empty string when the source is unavailable, except getAndroidId, which falls back to a random
 * id kept in preferences.
 */
package com.evdavan.pay.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdavan.pay.helper.PreferenceHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /**
     * Free bytes on the data partition. On API 18+ StatFs reports bytes directly; older releases
     * multiply the block count by the block size, both longs, so the product does not overflow
     * int.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getAvailableBytes();
        }

        @SuppressWarnings("deprecation")
        long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Any exception from getDeviceId, such as a missing READ_PHONE_STATE permission, yields "".
     * The two literal values checked are treated as absent, and a real value is lowercased.
     */
    public static String getDeviceId(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            deviceId = "";
            Logger2.debug(TAG, "not get permission android.permission.READ_PHONE_STATE");
        }
        String result = !TextUtils.isEmpty(deviceId) && !deviceId.equals("000000000000000") && !deviceId.equals("0") ? deviceId.toLowerCase() : "";
        Logger2.debug(TAG, "Device ID is : " + result);
        return result;
    }

    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getTotalBytes();
        }

        @SuppressWarnings("deprecation")
        long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Returns the connected interface's MAC without colons in upper case, e.g. "ab:cd:ef:01:23:45"
     * becomes "ABCDEF012345". A missing WifiManager, connection info or address gives "".
     */
    public static String getMacAddress(Context mContext) {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            Logger2.debug(TAG, "wifiManager is null, do not get Mac");
            return "";
        }
        String mac = null;
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo != null) {
            mac = wifiInfo.getMacAddress();
        }

        if (TextUtils.isEmpty(mac)) {
            Logger2.debug(TAG, "mac is null, do not get Mac");
            return "";
        }
        mac = mac.replace(":", "");
        String result = TextUtils.isEmpty(mac) ? "" : mac.toUpperCase();

        Logger2.debug(TAG, "Mac is : " + result);

        return result;
    }

    /**
     * Always returns a WifiDetails object. ssid is copied as reported, while bssid is normalized
     * like getMacAddress and is "" when unavailable.
     */
    public static WifiDetails getWifiInfo(Context mContext) {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        String bssid = null;
        WifiDetails wifiDetails = new WifiDetails();
        if (wm != null) {

            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                wifiDetails.ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
            }
        }
        if (!TextUtils.isEmpty(bssid)) {
            bssid = bssid.replace(":", "");
        }

        String result = TextUtils.isEmpty(bssid) ? "" : bssid.toUpperCase();
        wifiDetails.bssid = result;

        return wifiDetails;
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth; the resulting exception, like
     * any other, yields "".
     */
    public static String getBluetoothName() {
        try {
            String bluetoothName = BluetoothAdapter.getDefaultAdapter().getName();
            return bluetoothName == null ? "" : bluetoothName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An id that is null, equals the literal, or is shorter than 15 characters is replaced by a
     * random 64-bit hex string. That string is generated once and stored under
     * preference_device_info, so later calls return the same value. The generated string has no
     * leading zeros, so it can be shorter than 16 characters.
     */
    public static String getAndroidId(Context mContext) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.equals("9774d56d682e549c") || androidId.length() < 15) {
            Logger2.debug(TAG, "Android ID do not get from system, so generate it");
            SharedPreferences preferences = PreferenceHelper.getInstance().getPreferences(mContext, "preference_device_info");
            androidId = preferences.getString("preference_device_android_id", "");
            if (TextUtils.isEmpty(androidId)) {
                SecureRandom random = new SecureRandom();
                androidId = new BigInteger(64, random).toString(16);
                SharedPreferences.Editor editor = PreferenceHelper.getInstance().getPreferences(mContext, "preference_device_info").edit();
                editor.putString("preference_device_android_id",
                        androidId);
                // commit writes synchronously, so the id is stored before it is returned.
                editor.commit();
            }
        }

        Logger2.debug(TAG, "Android ID is :" + androidId);
        return androidId;
    }

    /**
     * Maps the SIM operator code to "cm", "cu" or "ct". Any other code, including an empty one,
     * gives "other".
     */
    public static String getCarrierName(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimOperator().equals("46000") || tm.getSimOperator().equals("46002") || tm.getSimOperator().equals("46007"))
            return "cm";
        else if (tm.getSimOperator().equals("46001"))
            return "cu";
        else if (tm.getSimOperator().equals("46003"))
            return "ct";
        return "other";
    }

    /**
     * Total RAM in bytes. Before API 16 it reads the first line of /proc/meminfo, takes its second
     * whitespace-separated field in kB and multiplies by 1024L; e.g. "MemTotal: 2048 kB" gives
     * 2097152. Any failure returns 0.
     */
    public static long getTotalMemory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } else {
            String memoryTotal = "/proc/meminfo";
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(memoryTotal));
                String line = br.readLine();
                String[] mss = line.split("\\s+");
                return Integer.valueOf(mss[1]).intValue() * 1024L;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return 0;
        }
    }

    /**
     * Memory currently available to the system, in bytes, as reported by ActivityManager.
     */
    public static long getAvailableMemory(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Fields start as empty strings; getWifiInfo always sets bssid and sets ssid only when
     * connection info exists.
     */
    public static final class WifiDetails {

        public String ssid = "";

        public String bssid = "";
    }
}
