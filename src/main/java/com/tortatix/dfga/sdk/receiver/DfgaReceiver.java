package com.tortatix.dfga.sdk.receiver;

import android.text.TextUtils;

import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.HashMap;

/**
 * 上报应用安装、卸载事件
 */
public class DfgaReceiver extends MonitorReceiver {
    private final String TAG = "DfgaReceiver";

    @Override
    public void acceptAppInstall(int taskid, String packageName) {
        HashMap<String, String> properties = new HashMap<String, String>();
        if (!TextUtils.isEmpty(packageName)) {
            // Intent data arrives in URI form, so "package:com.example" is reported as
            // "com.example". A value without the prefix is used as it is.
            properties.put("app", packageName.startsWith("package:") ? packageName.replace("package:", "") : packageName);
            // Each event carries the device id beside the package name.
            properties.put("did", DeviceUtils.getUniqueId(mContext));
            DfgaPlatform.getInstance().uploadEvent(mContext, taskid, "appIns", properties);
        } else {
            Logger.e(TAG, "acceptAppInstall packageName is null!!!!");
        }
    }

    @Override
    public void acceptAppUninstall(int taskid, String packageName) {
        HashMap<String, String> properties = new HashMap<String, String>();
        // A null or empty package name is logged and dropped, so nothing is uploaded for it.
        if (!TextUtils.isEmpty(packageName)) {
            properties.put("app", packageName.startsWith("package:") ? packageName.replace("package:", "") : packageName);
            properties.put("did", DeviceUtils.getUniqueId(mContext));
            DfgaPlatform.getInstance().uploadEvent(mContext, taskid, "appUnins", properties);
        } else
            Logger.e(TAG, "acceptAppInstall packageName is null!!!!");
    }
}
