/*
 * Returns the app info string that AppInfoProvider builds for the given context.
 */
package com.tortatix.pwrd.game.utils;

import android.content.Context;

import com.pwrd.framework.base.info.AppInfoProvider;

public class FrameworkHelper {
    public static String getFrameworkInfo(Context context) {
        return AppInfoProvider.getAppInfo(context);
    }
}
