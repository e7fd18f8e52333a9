/*
 * Schedules wake-up alarms that start UploadEventService with one of three actions: client log
 * upload, monitor log upload, or both. startAlarm builds and stores the PendingIntent for a type,
 * then arms it using the interval from the matching config manager. stopAlarm cancels that intent
 * and clears its field. On API 19 and above the alarms are one-shot exact alarms, so
 * repeatAlarm(Context) must be called after each firing to arm the next one; below API 19 a
 * repeating alarm is used instead. The non-null PendingIntent fields are what isAlarmAlive and
 * repeatAlarm treat as active alarms.
 */
package com.tortatix.dfga.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.common.AlarmType;
import com.tortatix.dfga.sdk.service.UploadEventService;
import com.tortatix.dfga.sdk.utils.Logger;

public class UploadStrategyManager {

    private static final String TAG = "UploadStrategyManager";

    private static UploadStrategyManager INSTANCE;

    private PendingIntent mClientLogPendingIntent;
    private PendingIntent mMonitorLogPendingIntent;
    private PendingIntent mClientAndMonitorPendingIntent;
    /**
     * Fetched on the first startAlarm call; until then isAlarmAlive reports false and stopAlarm
     * does nothing.
     */
    private static AlarmManager mAlarmManager;

    /**
     * The first alarm started on API 19+ fires after 5 s; every later start fires after the
     * configured interval.
     */
    private boolean mAppFirstStarted = true;

    private UploadStrategyManager() {
    }

    /**
     * True only when the AlarmManager has been fetched and at least one type has a stored
     * PendingIntent.
     */
    public synchronized boolean isAlarmAlive() {
        if (mAlarmManager == null) {
            return false;
        } else {
            return (mClientLogPendingIntent != null) || (mMonitorLogPendingIntent != null)
                    || (mClientAndMonitorPendingIntent != null);
        }
    }

    public static UploadStrategyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UploadStrategyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadStrategyManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * All three builders use request code 0 and the same service. Their different actions keep
     * them distinct PendingIntents, and FLAG_UPDATE_CURRENT reuses the existing intent for the
     * same action.
     */
    private PendingIntent getClientPendingIntent(Context context) {
        Intent intent = new Intent(context, UploadEventService.class);
        intent.setAction(UploadEventService.ACTION_CLIENT_LOG_UPLOAD);

        return PendingIntent.getService(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getMonitorUploadPendingIntent(Context context) {
        Intent intent = new Intent(context, UploadEventService.class);
        intent.setAction(UploadEventService.ACTION_MONITOR_LOG_UPLOAD);

        return PendingIntent.getService(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getClientAndMonitorUploadPendingIntent(Context context) {
        Intent intent = new Intent(context, UploadEventService.class);
        intent.setAction(UploadEventService.ACTION_CLIENT_AND_MONITOR_LOG_UPLOAD);

        return PendingIntent.getService(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The config interval is in seconds, so an interval of 60 arms an exact alarm 60,000 ms from
     * now. Below API 19 this does nothing.
     */
    private void repeatAlarm(Config config, PendingIntent pendingIntent) {
        int interval = config.getInterval() * 1000;
        long triggerAtTime = System.currentTimeMillis() + interval;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
        }
    }

    /**
     * Schedules the next upload for every active pending intent; only on Android 4.4 or higher.
     * @param context
     */
    public void repeatAlarm(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        if (mClientAndMonitorPendingIntent != null) {
            // The combined type takes its interval from the client log config.
            repeatAlarm(ClientLogConfigManager.INSTANCE.getConfig(context), mClientAndMonitorPendingIntent);
        }

        if (mClientLogPendingIntent != null) {
            repeatAlarm(ClientLogConfigManager.INSTANCE.getConfig(context), mClientLogPendingIntent);
        }

        if (mMonitorLogPendingIntent != null) {
            repeatAlarm(MonitorLogConfigManager.INSTANCE.getConfig(context), mMonitorLogPendingIntent);
        }
    }

    /**
     * Replaces the stored PendingIntent for the given type and then arms it. A type the switch
     * does not match leaves config null, so the call only logs and returns.
     */
    public synchronized void startAlarm(Context context, AlarmType alarmType) {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pendingIntent = null;
        Config config = null;

        switch (alarmType) {
            case CLIENT:
                mClientLogPendingIntent = getClientPendingIntent(context);
                config = ClientLogConfigManager.INSTANCE.getConfig(context);
                pendingIntent = mClientLogPendingIntent;
                break;
            case MONITOR:
                mMonitorLogPendingIntent = getMonitorUploadPendingIntent(context);
                config = MonitorLogConfigManager.INSTANCE.getConfig(context);
                pendingIntent = mMonitorLogPendingIntent;
                break;
            case CLIENT_AND_MONITOR:
                mClientAndMonitorPendingIntent = getClientAndMonitorUploadPendingIntent(context);
                // The combined alarm uses the client config's interval, matching repeatAlarm.
                config = ClientLogConfigManager.INSTANCE.getConfig(context);
                pendingIntent = mClientAndMonitorPendingIntent;
                break;
            default:
                break;
        }

        if (config == null || pendingIntent == null) {
            Logger.d(TAG, "startAlarm failed");
            return;
        }

        int interval = config.getInterval() * 1000;

        long startDelay = 5 * 1000;
        long triggerAtTime = System.currentTimeMillis() + startDelay;

        Logger.d(TAG, "startAlarm interval = " + interval);
        // Below API 19, setRepeating fires first after 5 s and then every interval. On API 19 and
        // above, only the first startAlarm on this instance fires after 5 s, and later calls wait
        // a full interval. The flag is shared by all three types, so only one type ever gets the
        // short delay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, pendingIntent);
        } else if (mAppFirstStarted) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
            mAppFirstStarted = false;
        } else {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                    pendingIntent);
        }
    }

    /**
     * Does nothing when no alarm is alive. Otherwise it cancels only the requested type and clears
     * its field, so repeatAlarm stops re-arming it.
     */
    public synchronized void stopAlarm(AlarmType alarmType) {
        if (!isAlarmAlive()) {
            return;
        }

        switch (alarmType) {
            case CLIENT:
                if (mClientLogPendingIntent != null) {
                    mAlarmManager.cancel(mClientLogPendingIntent);
                    mClientLogPendingIntent = null;
                }
                break;
            case MONITOR:
                if (mMonitorLogPendingIntent != null) {
                    mAlarmManager.cancel(mMonitorLogPendingIntent);
                    mMonitorLogPendingIntent = null;
                }
                break;
            case CLIENT_AND_MONITOR:
                if (mClientAndMonitorPendingIntent != null) {
                    mAlarmManager.cancel(mClientAndMonitorPendingIntent);
                    mClientAndMonitorPendingIntent = null;
                }
                break;
            default:
                break;
        }
    }

}
