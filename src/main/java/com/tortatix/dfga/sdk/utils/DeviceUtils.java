/*
 * Gathers device, network and identity values for event reports through static methods. Most
 * return a readable string and substitute "NULL" or "" when a value is missing or a lookup throws.
 * Identifiers come from the telephony service, AppInfoProvider, network interfaces or preferences,
 * and network helpers read ConnectivityManager, WifiManager and interface addresses. The only
 * shared state is the static sDeviceId cache. initDeviceId fills and persists it and triggers
 * device info generation; getDeviceId(Activity) and initUniqueId read it, so they see null until
 * initDeviceId has run.
 */
package com.tortatix.dfga.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pwrd.framework.base.device.AppInfoProvider;
import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.manager.DeviceInfoManager;
import com.tortatix.dfga.sdk.manager.PreferencesTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

public final class DeviceUtils {

    private static final String TAG = "DeviceUtil";
    /**
     * Cached device id, set only by initDeviceIdInternal and null before that.
     */
    private static String sDeviceId;
    /**
     * Returned by getNetWorkType when there is no active network, or when its type is neither
     * Wi-Fi nor mobile; getSsid compares against it.
     */
    private static final String NO_NET = "no";
    private static DeviceUtils sInstance = null;

    public static String getAdId(Context context) {
        return PreferencesTools.getAdId(context);
    }

    public static String getAfId(Context context) {
        return PreferencesTools.getAfId(context);
    }

    /**
     * 获取设备的ANDROID_ID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        return AppInfoProvider.getAndroidId(context);
    }

    /**
     * bssid是否为null的处理 这个接口用到wifi权限，所以开发者需要提供这个权限
     *
     * @param context
     *            上下文
     * @return bssid
     */
    public static String getBssid(Context context) {
        // Returns "" when the Wi-Fi service or connection info is missing, and "NULL" when the
        // lookup throws or the BSSID itself is null.
        String bssid = "";
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return bssid;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return bssid;
            }
            bssid = wifiInfo.getBSSID();
        } catch (Exception e) {
            bssid = "NULL";
        }
        if(bssid == null){
        	bssid = "NULL";
        }
        return bssid;
    }

    public static String getCountry(Context context) {
        String res = "";
        if (context != null) {
            res = context.getResources().getConfiguration().locale.getCountry();
        }
        // An empty country code, or a null context, becomes "NULL".
        return TextUtils.isEmpty(res) ? "NULL" : res;
    }

    /**
     * 判断SIM卡的运营商
     *
     * @param context
     * @return
     */
    public static String getDeviceCarrier(Context context){
        try {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Maps a few fixed SIM operator codes to carrier names; any other code, or any
            // exception such as a null service, returns "NULL".
            if(telManager.getSimOperator().equals("46000")  || telManager.getSimOperator().equals("46002") || telManager.getSimOperator().equals("46007")){
                return "中国移动";
            }else if(telManager.getSimOperator().equals("46001")){
                return "中国联通";
            }else if(telManager.getSimOperator().equals("46003")){
                return "中国电信";
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return "NULL";
    }

    /**
     * 返回已初始化的设备号
     *
     * @param activity
     * @return
     */
    @Deprecated
    public static String getDeviceId(Activity activity) {
        // Returns only the cached id, which stays null until initDeviceId has run.
        return sDeviceId;
    }

    /**
     * 获取设备号
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
    	String deviceId = "NULL";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                deviceId = tm.getDeviceId();
                // Empty ids, the fifteen-zero value and "0" are treated as absent, and real ids
                // are lowercased; a null telephony service leaves "NULL".
                if (TextUtils.isEmpty(deviceId) || (deviceId.equals("000000000000000")) || (deviceId.equals("0")))
                {
                	deviceId = "NULL";
                }else
                {
                	deviceId = deviceId.toLowerCase();
                }
            } catch (Exception e) {
            	deviceId = "NULL";
                e.printStackTrace();
                Logger.e(e.toString());
            }
        }
        Logger.d("deviceId = " + deviceId);
        return deviceId;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceName() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * 获取设备系统版本
     *
     * @return
     */
    public static String getDeviceSys() {
        try {
            String sys = Build.VERSION.RELEASE;
            // A null release becomes "", while an exception gives "NULL".
            return sys == null ? "" : sys;
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * 获取设备当前时间
     *
     * @return
     */
    public static long getDeviceTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public static String getDeviceType() {
        try {
            String type = Build.MANUFACTURER;
            return type == null ? "" : type;
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * 获得设备UUID
     */
    public static String getDeviceUUID(Context context) {
        return AppInfoProvider.getUuid(context);
    }

    /**
     * 获取设备磁盘空间总量
     *
     * @return
     */
    public static String getDisk() {
        // Stays "" when external storage is not mounted.
        String disk = "";
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                // Total bytes converted to whole MiB: 1,000,000 blocks of 4096 bytes give
                // 4,096,000,000 / 1024 / 1024 = 3906.
                disk = String.valueOf(totalBlocks * blockSize / 1024 / 1024);
            }
        } catch (Exception e) {
            disk = "NULL";
        }
        return disk;
    }

    /**
     * ssid中如果有<unknown ssid>的处理
     *
     * @param ssid
     *            ssid
     * @return ssid
     */
    public static String getFormalSsid(String ssid) {

        // The compare is case-insensitive, so "<Unknown SSID>" also becomes "NULL"; ssid must be
        // non-null.
        String strOfLower = ssid.toLowerCase();

        if (TextUtils.equals("<unknown ssid>", strOfLower)) {
            ssid = "NULL";
        }

        return ssid;
    }

    /**
     * 获取广告标识
     *
     * @return
     */
    public static String getIdfa() {
        return "NULL";
    }

    /**
     * 获取本地IP地址
     *
     * @return
     */
    public static String getIp() {
        // Only wlan0 and eth0 are scanned, and loopback and link-local addresses are skipped.
        String ip = "";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface.getDisplayName().equals("wlan0")
                        || networkInterface.getDisplayName().equals("eth0")) {
                    Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                    while (inetAddressEnumeration.hasMoreElements()) {
                        InetAddress inetAddress = inetAddressEnumeration.nextElement();
                        boolean isIPv4 = inetAddress instanceof Inet4Address;
                        boolean isIPv6 = inetAddress instanceof Inet6Address;
                        Logger.e("isIPv4 = " + isIPv4 + ", isIPv6 = " + isIPv6);
                        Logger.e("HostAddress = " + inetAddress.getHostAddress());
                        Logger.e("isLinkLocalAddress = " + inetAddress.isLinkLocalAddress());
                        Logger.e("isLoopbackAddress = " + inetAddress.isLoopbackAddress());
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            ip = inetAddress.getHostAddress();
                            // The first qualifying IPv4 address is returned at once; otherwise the
                            // last qualifying non-IPv4 address remains, or "" if there is none,
                            // and a SocketException gives "NULL".
                            if (isIPv4) {
                                return ip;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ip = "NULL";
        }
        Logger.e("ip = " + ip);
        return ip;
    }

    /**
     * 获取语言类型
     *
     * @return
     */
    public static String getLanguage(Context context) {
        StringBuilder builder = new StringBuilder();
        // Produces for example "en-US"; without a context only the language, such as "en", is
        // returned.
        builder.append(Locale.getDefault().getLanguage());
        if (context != null) {
            builder.append("-");
            builder.append(getCountry(context));
        }
        return builder.toString();
    }

    /**
     * 通过执行shell指令获得MAC地址
     * @return
     */
    @Deprecated
    private static String getLocalMac(){
        // line starts non-null so the loop runs; the first line read is returned trimmed, while
        // empty output or an IOException gives null.
        String line = "";
        String macSerial = null;
        String command = "cat /sys/class/net/wlan0/address ";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(reader);

            while (line != null ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    return macSerial;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Destroys the spawned process on every path, including the early return.
                process.destroy();
            }
        }
        return null;
    }

    /**
     * 获得设备MAC地址
     *
     * @return
     */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                // Only the wlan0 interface is used; if none exists the loop ends and the fixed
                // fallback at the end is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if ( macBytes == null)
                {
                    // A wlan0 interface without a hardware address yields "".
                    return "";
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so {0x1A, 0x2B}
                    // gives "1A:2B:", and the trailing colon is removed below to give "1A:2B".
                    macAddress.append(String.format("%02X:", b));
                }

                if (macAddress.length() > 0)
                {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }
        } catch (Exception e)
        {
            Logger.e("get mac failed, maybe forget \"android.permission.INTERNET\"? Error:" + e.getMessage());
        }

        return "02:00:00:00:00:00";
    }
    
    
    /**
     * 通过执行Shell指令获得MAC地址
     * @return
     */
    @Deprecated
    public static String getMac(Context context){
    	// A missing Wi-Fi service or empty shell output gives ""; otherwise colons are stripped
    	// and letters uppercased, so "1a:2b" becomes "1A2B".
    	WifiManager wifi  = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	if(wifi == null) {
    		return "";
    	}
    	
    	String localMac = getLocalMac();
    	if(TextUtils.isEmpty(localMac)) {
    		return "";
    	}
    	
    	localMac = localMac.replace(":", "");
        localMac = localMac.toUpperCase();

    	return (localMac == null ? "":localMac);
    }

    /**
     * 获取设备主板信息
     *
     * @return
     */
    public static String getMainBoard() {
        return Build.BOARD;
    }

    /**
     * 获取设备网络类型
     *
     * @return
     */
    public static String getNetWorkType(Context context) {
        String netType = NO_NET;
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network returns "no"; a connected network of a type other than Wi-Fi or
            // mobile also keeps "no".
            if (info == null) {
                return netType;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Roaming LTE, EVDO_0 or CDMA, and any unlisted mobile subtype, fall through and
                // report "mobile".
                if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                    return "4G";
                }
                if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                		(subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming()) ) {
                    return "3G";
                }
                if (subType == TelephonyManager.NETWORK_TYPE_GPRS ||
                		subType == TelephonyManager.NETWORK_TYPE_EDGE ||
                		(subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {
                    return "2G";
                }
                netType = "mobile";
            }
        } catch (Exception e) {
            // Any failure, such as a null service, reports "NULL".
            netType = "NULL";
        }

        return netType;
    }

    /**
     * 获取设备操作系统类型
     *
     * @return
     */
    public static String getOSType() {
        // Always returns "2".
        String osType = "NULL";
        // 安卓
        String android = String.valueOf(2);
        try {
            osType = android;
        } catch (Exception e) {
            osType = "NULL";
        }
        return osType;
    }

    public static String getPackage(Context context) {
        String pkg = "NULL";
        if (context != null) {
            // "NULL" is returned only for a null context.
            pkg = context.getPackageName();
        }
        return pkg;
    }

    /**
     * 暂时没有实现
     *
     * @return
     */
    public static String getPhoneNum() {
        String phoneNum = "NULL";
        String num = "";
        // getValidData turns the empty placeholder into "NULL", so this always returns "NULL".
        phoneNum = getValidData(num);
        return phoneNum;
    }

    /**
     * 获取设备分辨率信息
     * 格式：widthPixels x heightPixels
     * @param context
     * @return
     */
    public static String getResolution(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Width then height of the default display in pixels, such as "1080x1920"; any
            // Throwable gives "".
            return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取会话ID md5(uniqueId + 时间戳 + 随机数)
     */
    public static String getSessionId(Context context) {
        try {
            // The current time and a random int make each call hash to a different value even on
            // the same device; SaveNetCorrectTask calls this once per event.
            String seed = DeviceUtils.getUniqueId(context) + System.currentTimeMillis() + new Random().nextInt();
            return StringUtils.md5(seed);
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getSimOperatorCode(Context context) {
        String simOperator = "";
        if (context != null) {
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = telMgr.getSimOperator();
        }
        // A null context or an empty operator code gives "NULL".
        return TextUtils.isEmpty(simOperator) ? "NULL" : simOperator;
    }

    /**
     * 获取SSID
     *
     * @param context
     *            上下文
     * @return SSID
     */
    public static String getSsid(Context context) {
        String ssid = "NULL";
        if (context != null) {
            // Skips the Wi-Fi lookup when getNetWorkType reports no network.
            if (TextUtils.equals(getNetWorkType(context), NO_NET)) {
                return ssid;
            }
            try {
                WifiManager wifiMgr = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo info = wifiMgr.getConnectionInfo();
                    if (info != null) {
                        ssid = info.getSSID();
                        // Strips surrounding double quotes from a named SSID, so a quoted Home
                        // becomes Home; a value of two characters or fewer is left as is.
                        if (ssid.length() > 2 && ssid.charAt(0) == '"'
                                && ssid.charAt(ssid.length() - 1) == '"') {
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                    }
                }
            } catch (Exception e) {
                // A null SSID fails at length() and lands here as "NULL".
                ssid = "NULL";
                Logger.e(e.toString());
            }
            Logger.d("SSID = " + ssid);
            // <unknown ssid>替换为NULL
            ssid = DeviceUtils.getFormalSsid(ssid);
        }
        return ssid;
    }

    /**
     * 获取系统总内存
     *
     * @param context
     *            上下文
     * @return
     */
    public static String getSystemTotalMemory(Context context) {
        String systemTotalMemory = "NULL";
        long totalSize = 0;
        try {
            // From Jelly Bean on, totalMem is in bytes, so the divisions below give whole MiB:
            // 3,221,225,472 bytes give 3072.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                totalSize = memoryInfo.totalMem;
            } else {
                try {
                    BufferedReader bufferedReader = new BufferedReader(
                            new FileReader("/proc/meminfo"));
                    // The fallback takes the second whitespace-separated token of the first
                    // /proc/meminfo line; if the file can't be read, totalSize stays 0 and the
                    // result is "0".
                    totalSize = Integer.valueOf(bufferedReader.readLine().split("\\s+")[1]);
                    bufferedReader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            systemTotalMemory = String.valueOf(totalSize / 1024 / 1024);
        } catch (Exception e) {
            systemTotalMemory = "NULL";
        }
        return systemTotalMemory;
    }

    /**
     * 获取唯一标识符
     *
     * @return
     */
    @Deprecated
    public static String getUniqueId(Context context) {
        try {
            // Any exception from AppInfoProvider becomes "NULL".
            return AppInfoProvider.getUniqueId(context);
        } catch (Exception e) {
            return "NULL";
        }
    }

    private static String getValidData(String string) {
        // Null or empty input becomes "NULL".
        if (TextUtils.isEmpty(string)) {
            return "NULL";
        }
        return string;
    }

    public static String getVendorId() {
        return "NULL";
    }

    /**
     * 若已初始化过deviceId则直接保存，否则先初始化再保存
     *
     * @param activity
     */
    @SuppressLint({ "MissingPermission", "HardwareIds" })
    @Deprecated
    public static void initDeviceId(Activity activity, AccessType accessType) {
        // A cached id is reused as is, otherwise it is first read from telephony; both paths save
        // it with PreferencesTools.setAdmonitorId and then generate and save device info for the
        // given access type.
        if(!TextUtils.isEmpty(sDeviceId)) {
            Logger.d("sDeviceId = " + sDeviceId);
            PreferencesTools.setAdmonitorId(activity.getApplicationContext(),
                    sDeviceId);
            DeviceInfoManager.getInstance().generateDeviceInfoAndSave(activity.getApplicationContext(), accessType);
        }
        else{
            initDeviceIdInternal(activity, accessType);
        }
    }

    /**
     * 用设备号初始化deviceId并保存
     *
     * @param activity
     */
    private static void initDeviceIdInternal(Activity activity, AccessType accessType) {
        // This may cache "NULL", and since that is non-empty, later initDeviceId calls reuse it
        // instead of reading again.
        sDeviceId = getDeviceId(activity.getApplicationContext());
        Logger.d("adm = " + sDeviceId);
	    PreferencesTools.setAdmonitorId(activity.getApplicationContext(),
                sDeviceId);
        DeviceInfoManager.getInstance().generateDeviceInfoAndSave(activity.getApplicationContext(), accessType);
    }

    /**
     * 初始化获取唯一uniqueid
     *
     * @param activity
     * @return
     */
    @Deprecated
    public static String initUniqueId(Activity activity) {
        @SuppressWarnings("deprecation")
		String androidId = getAndroidId(activity);
        // Overload resolution picks getDeviceId(Activity), the more specific match, so this is the
        // cached sDeviceId, and a null cache is concatenated as "null"; likewise getMac(activity)
        // binds to the shell-based getMac(Context).
        String meid = getDeviceId(activity);
        String macAddr = getMac(activity);

        Logger.d("androidId = " + androidId + "   sDeviceId=" + meid + "   mac=" + macAddr);
        // Hashes the three values concatenated in this order.
        return StringUtils.md5(androidId + meid + macAddr);
    }
}
