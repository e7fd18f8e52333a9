/*
 * Handles two kinds of preference access for the library. One is a single string kept in a fixed
 * SharedPreferences file. The other is named preference stores built by reflection, so their XML
 * files sit in PathUtils.getDefaultDir rather than the app's usual preferences folder. Stores from
 * getPreferences are cached by name for the life of the process, so every caller asking for the
 * same name shares one instance.
 */
package com.evdavan.pay.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.lang.reflect.Constructor;

public class PreferenceHelper {
    public static final PreferenceHelper instance = new PreferenceHelper();
    private static ArrayMap<String, SharedPreferences> preferencesCache;

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public static String getLastModified(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("preference_wechat_plugin_info", Context.MODE_PRIVATE);
        return preferences.getString("preference_wechat_plugin_config_last_modified", "");
    }

    /**
     * commit writes synchronously, so the value is on disk when this returns.
     */
    public static void setLastModified(Context context, String lastModified) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("preference_wechat_plugin_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preference_wechat_plugin_config_last_modified", lastModified);
        editor.commit();
    }

    // Builds a SharedPreferencesImpl via reflection so the file lives in the library's own dir.
    public static SharedPreferences getPreferences(Context context, String name) {
        SharedPreferences preferences = null;
        try {
            // The class lock makes the cache lookup and insert one step, so two threads asking for
            // the same name cannot build two instances.
            synchronized (PreferenceHelper.class) {
                if (preferencesCache == null) {
                    preferencesCache = new ArrayMap<String, SharedPreferences>();
                }
                preferences = preferencesCache.get(name);

                if (preferences == null) {
                    Class clazz = Class.forName("android.app.SharedPreferencesImpl");

                    Constructor constructor = clazz.getDeclaredConstructor(new Class[]{File.class, Integer.TYPE});
                    constructor.setAccessible(true);

                    // A name with a separator throws inside the try, so it is caught below and the
                    // caller gets null, the same as for any reflection failure.
                    if (name.indexOf(File.separatorChar) >= 0) {
                        throw new IllegalArgumentException("File " + name
                                + " contains a path separator");
                    }

                    // Mode 0 is the private mode value. getDefaultDir also creates the folder, on
                    // external storage when it is mounted. Example: name "pay" gives getDefaultDir
                    // plus "pay.xml".
                    Object[] appParams = new Object[]{
                            new File(PathUtils.getDefaultDir(context), name + ".xml"), 0};

                    preferences = (SharedPreferences) constructor.newInstance(appParams);

                    preferencesCache.put(name, preferences);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preferences;
    }
}
