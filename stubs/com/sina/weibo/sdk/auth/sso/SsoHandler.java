// Stand-in for the Weibo SDK (not served). a() (the tree's name for authorize) signs in at once, no
// network: with the AuthInfo given to WbSdk.install, it hands the listener a token made from the
// app key, a counter and the time, and a uid made from the app key and the device's ANDROID_ID.
// Nothing waits for an activity result, so authorizeCallBack has nothing to do.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class SsoHandler {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void a(WbAuthListener listener) {
        AuthInfo info = WbSdk.getAuthInfo();
        if (info == null || info.appKey == null || info.appKey.length() == 0) {
            listener.onFailure(new WbConnectErrorMessage("未配置应用密钥"));
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = "WB" + Integer.toHexString(info.appKey.hashCode()) + "-" + SEQ.incrementAndGet() + "-"
                + Long.toHexString(System.currentTimeMillis());
        String uid = String.valueOf((info.appKey + ":" + device).hashCode() & 0x7fffffffL);
        listener.onSuccess(new Oauth2AccessToken(token, uid));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
