package com.tortatix.dfga.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferencesTools;

import java.util.HashMap;

/**
 * Crash capture: an uncaught exception is stored as a "crash" event (uploaded with the next
 * batch), then handed on to the handler that was installed before.
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler {
    private static final CrashUtils INSTANCE = new CrashUtils();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private boolean mInstalled;

    public static CrashUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        if (!mInstalled) {
            mInstalled = true;
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            HashMap<String, String> hint = new HashMap<>();
            hint.put("thread", thread.getName());
            hint.put("stack", Log.getStackTraceString(throwable));
            int taskId = PreferencesTools.getTaskid(mContext);
            DBManager.getInstance(mContext).saveEvent(Event.defaultInstance(mContext, taskId, "crash", hint));
        } catch (Throwable e) {
            Logger.e("crash not saved: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
