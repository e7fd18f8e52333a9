// Stand-in for the Umeng push SDK (not served): one agent per process; app-start reports are counted;
// registration succeeds with a device token made once per process.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public int appStarts;

    public void onAppStart() {
        appStarts++;
    }

    private String deviceToken;

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }
}
