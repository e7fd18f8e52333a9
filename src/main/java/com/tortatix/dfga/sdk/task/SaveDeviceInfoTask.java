package com.tortatix.dfga.sdk.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.utils.Logger;

/**
 * Stores the collected device record off the main thread, in place of the previous one.
 */
public class SaveDeviceInfoTask extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private final DeviceInfo mDeviceInfo;

    public SaveDeviceInfoTask(Context context, DeviceInfo deviceInfo) {
        mContext = context.getApplicationContext();
        mDeviceInfo = deviceInfo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!DBManager.getInstance(mContext).saveDeviceInfo(mDeviceInfo)) {
            Logger.e("save device info failed: " + mDeviceInfo);
        }
        return null;
    }
}
