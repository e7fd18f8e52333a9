/*
 * Persists a PayConfig as Gson JSON under the same preferences file and key that BasePayManager
 * reads back. A null context or null config returns without writing, and commit writes
 * synchronously.
 */
package com.evdavan.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class ConfigStore {

    /**
     * 存储Config到本地
     * @param context context
     * @param config 配置信息
     */
    public static void saveConfig(Context context, PayConfig config) {
        if (context == null) {
            return;
        }
        if (config == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        Gson json = new Gson();
        sp.edit().putString("config", json.toJson(config)).commit();
    }

}
