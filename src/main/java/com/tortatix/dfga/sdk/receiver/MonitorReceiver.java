package com.tortatix.dfga.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.utils.Logger;

import java.text.SimpleDateFormat;

/**
 * 接收应用安装、卸载广播。
 */
public abstract class MonitorReceiver extends BroadcastReceiver {
    private final String TAG = "MonitorReceiver";
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    protected Context mContext;

    /**
     * 接收应用安装
     *
     * @param packageName
     */
    public abstract void acceptAppInstall(int taskid, String packageName);

    /**
     * 接收应用卸载
     *
     * @param packageName
     */
    public abstract void acceptAppUninstall(int taskid, String packageName);

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "MonitorReceiver------------onReceive");
        // The context is replaced on every broadcast. Subclasses may use mContext only during the
        // current onReceive call.
        mContext = context;
        // The task id is read again for each broadcast, so an event carries the preference value
        // current at that moment.
        int taskid = PreferencesTools.getTaskid(context);
        Long cur = System.currentTimeMillis();
        String time = mFormat.format(cur);
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // TextUtils.equals tolerates a null action. Actions other than package added or removed,
        // and broadcasts sent while a package is being replaced, are ignored.
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action) && !replacing) {
            // This is the URI string, such as "package:com.example", not a bare package name.
            String data = intent.getDataString();
            Log.d(TAG, "-----" + time + "安装了:" + data + "包名的程序");
            acceptAppInstall(taskid, data);
        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action) && !replacing) {
            String data = intent.getDataString();
            Log.d(TAG, action + "-----" + time + "卸载了:" + data + "包名的程序");
            acceptAppUninstall(taskid, data);
        }
    }
}
