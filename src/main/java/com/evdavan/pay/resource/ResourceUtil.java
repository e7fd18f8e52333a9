/*
 * Looks up strings by resource name, first inside a plugin APK on external storage, then in the
 * host app.
 */
package com.evdavan.pay.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;

import com.evdavan.pay.util.PluginLoader;

/**
 * 资源工具类，用于统一处理各类资源的获取行为
 */
public final class ResourceUtil {

    /**
     * 拼装资源ID的方法
     *
     * @param context 上下文对象
     * @param name    资源名
     * @param type    资源类型
     * @return 当前包内的ID
     */
    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 通过ID拼装的形式获取String的方法，会向外部文件库中尝试获取String
     *
     * @param context 上下文对象
     * @param name    资源名
     * @return 最终提取到的String
     */
    public static String getString2(Context context, String name) {
        String result = null;
        try {
            // Any failure in this block, such as a missing file or a failed id lookup, is
            // swallowed by the catch, leaving result null.
            Resources pluginResources = PluginLoader.createPluginResources(context, Environment.getExternalStorageDirectory() + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk");
            String path = Environment.getExternalStorageDirectory() + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk";
            String apkPath = Environment.getExternalStorageDirectory() + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk";
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            String packageName = null;
            // When the archive cannot be parsed, pi is null and a null package name is passed on
            // to the id lookup.
            if (pi != null) {
                packageName = pi.applicationInfo.packageName;
            }
            result = pluginResources.getText(PluginLoader.getStringIdFromDex(context, path, packageName, name)).toString();
        } catch (Exception e) {
            // do nothing
        }
        // Host fallback: if the name is missing here too, the id is 0 and getString throws
        // Resources.NotFoundException to the caller.
        if (result == null) {
            result = context.getResources().getString(getResourceId(context, name, "string"));
        }
        return result;
    }


}
