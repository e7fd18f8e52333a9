/*
 * Reads a plugin APK or dex file: getStringIdFromDex loads its R$string class to get a string's
 * numeric id, and createPluginResources builds a Resources over the same file in which that id can
 * be resolved.
 */
package com.evdavan.pay.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PluginLoader {

    public static int getStringIdFromDex(Context context, String dxPath, String packageName, String key) {
        int ret;
        try {
            final File tmpDir = context.getDir("dex", 0);
            // With the system class loader as parent, the host's own R classes cannot shadow the
            // plugin's; optimized dex output goes to the app-private "dex" directory.
            final DexClassLoader loader =
                    new DexClassLoader(dxPath, tmpDir.getPath(), null, ClassLoader.getSystemClassLoader());
            final Class<?> stringClass = loader.loadClass(packageName + ".R$string");
            final Field field = stringClass.getDeclaredField(key);
            ret = field.getInt(null);
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }

    public static Resources createPluginResources(Context context, String dxPath) {
        try {
            final AssetManager assetManager = AssetManager.class.newInstance();
            final Method addAssetPath =
                    assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, dxPath);
            final Resources res = context.getResources();
            // Reusing the host's display metrics and configuration makes density and locale
            // qualifiers resolve as they do for the app.
            return new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());
        } catch (Exception e) {
            return null;
        }
    }
}
