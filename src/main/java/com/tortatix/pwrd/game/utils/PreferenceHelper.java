/*
 * Wraps one SharedPreferences file with typed getters and setters, where each setter writes
 * through a single Editor created in the constructor and commits at once. The file is the app
 * default, a named private file, or one passed in.
 */
package com.tortatix.pwrd.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** 默认存储器*/
public class PreferenceHelper {
    private SharedPreferences prefs = null;
    /**
     * Created once and reused by every setter rather than calling edit() each time.
     */
    private SharedPreferences.Editor editor = null;
    private Context context;

    public PreferenceHelper(Context context) {
        // Uses the default preferences file for this context.
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public PreferenceHelper(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        this.editor = this.prefs.edit();
    }

    public PreferenceHelper(Context context, String preferencename) {
        // MODE_PRIVATE limits the named file to this app.
        this(context, context.getSharedPreferences(preferencename, Context.MODE_PRIVATE));
    }

    /**
     * 获取int数据
     * @param key
     * @param defvalue
     * @return
     */
    public int getInt(String key, int defvalue) {
        // Returns defvalue when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return this.prefs.getInt(key, defvalue);
    }

    /**
     * 清除指定数据
     * @param key
     */
    public void remove(String key) {
        this.editor.remove(key);
        // commit writes synchronously and blocks the calling thread until the disk write ends; its
        // success flag is ignored here.
        this.editor.commit();
    }

    /**
     * 保存long型数据
     * @param key
     * @param value
     */
    public void putLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    /**
     * 保存字符串数据
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    /**
     * 保存booleanl型数据
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    /**
     * 获取long型数据
     * @param key
     * @param defvalue
     * @return
     */
    public long getLong(String key, long defvalue) {
        return this.prefs.getLong(key, defvalue);
    }

    /**
     * 获取string类型的数据
     * @param key
     * @param defvalue
     * @return
     */
    public String getString(String key, String defvalue) {
        return this.prefs.getString(key, defvalue);
    }

    /**
     * 获取boolean数据
     * @param key
     * @param defvalue
     * @return
     */
    public boolean getBoolean(String key, boolean defvalue) {
        return this.prefs.getBoolean(key, defvalue);
    }
}
