/*
 * STAND-IN for the vendor device-id SDK (com.pwrd.framework.base), device.AppInfoProvider: ids
 * computed from the device. The ANDROID_ID, a random UUID stored once per install, and ids derived
 * from them. info.AppInfoProvider and a.a hand on to this class.
 */
package com.pwrd.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class AppInfoProvider {

    /** Settings.Secure.ANDROID_ID, or "" where the device has none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random UUID, made at the first call and kept in the app's preferences. */
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pwrd_framework_base", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /** md5 of ANDROID_ID and the stored UUID: stable for one install on one device. */
    public static String getUniqueId(Context context) {
        return md5(getAndroidId(context) + getUuid(context));
    }

    /** The ANDROID_ID, or the stored UUID where the device has none. */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        return androidId.isEmpty() ? getUuid(context) : androidId;
    }

    /** The test-device id ad SDKs use: the upper-case md5 of the device id. */
    public static String getTestDeviceId(Context context) {
        return md5(getDeviceId(context)).toUpperCase(Locale.US);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
