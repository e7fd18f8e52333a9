// Stand-in for the QQ open SDK (not served). login hands the listener the session set on this
// instance, or else one made from the request, no network: access_token from the app id, a counter
// and the time; openid from the app id and the device's ANDROID_ID; expires_in 90 days.
// onActivityResultData reads a response JSON from the extra EXTRA_RESPONSE.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Tencent {
    public static final String EXTRA_RESPONSE = "qq_response";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final String appId;
    private final Context context;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (appId == null || appId.length() == 0) {
            listener.onError(new UiError("未配置应用ID"));
            return -1;
        }
        if (accessToken == null || openId == null) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            setAccessToken("QQ" + Integer.toHexString(appId.hashCode()) + "-" + SEQ.incrementAndGet() + "-"
                    + Long.toHexString(System.currentTimeMillis()), "7776000");
            setOpenId(UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString().replace("-", "").toUpperCase());
        }
        JSONObject response = new JSONObject();
        try {
            response.put("access_token", accessToken).put("expires_in", expiresIn).put("openid", openId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(response);
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (resultCode == Activity.RESULT_CANCELED || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
        return true;
    }
}
