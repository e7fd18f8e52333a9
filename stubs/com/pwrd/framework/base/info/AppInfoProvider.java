/*
 * STAND-IN for the vendor device-id SDK (com.pwrd.framework.base), info.AppInfoProvider: the app
 * sends getAppInfo as its device id; both calls hand on to device.AppInfoProvider.
 */
package com.pwrd.framework.base.info;

import android.content.Context;

public class AppInfoProvider {

    public static String getAppInfo(Context context) {
        return com.pwrd.framework.base.device.AppInfoProvider.getDeviceId(context);
    }

    public static String getUniqueId(Context context) {
        return com.pwrd.framework.base.device.AppInfoProvider.getUniqueId(context);
    }
}
