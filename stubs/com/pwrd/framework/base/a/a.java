/*
 * STAND-IN for the vendor device-id SDK (com.pwrd.framework.base), obfuscated a.a: a(Context) is
 * the device id (the pay API sends it as "deviceId"); hands on to device.AppInfoProvider.
 */
package com.pwrd.framework.base.a;

import android.content.Context;

public class a {

    public static String a(Context context) {
        return com.pwrd.framework.base.device.AppInfoProvider.getDeviceId(context);
    }
}
