package com.tortatix.pwrd.game.utils;

import android.content.Context;

import com.tortatix.pwrd.game.cache.UserCache;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Registers the device for push; the device token it gets is kept for the forum login.
 */
public class PushUtils {

    public static void registerPush(Context context) {
        Context app = context.getApplicationContext();
        PushAgent.getInstance(app).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                UserCache.getInstance().saveDeviceToken(app, deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
