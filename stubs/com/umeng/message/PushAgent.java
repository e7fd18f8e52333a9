// Stand-in for the Umeng push SDK (not served): one agent per process; the app-start report is a no-op;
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

    public void onAppStart() {
    }

    private String deviceToken;

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }
}
