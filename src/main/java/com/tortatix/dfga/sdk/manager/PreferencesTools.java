/*
 * Stores and reads the SDK's settings in one private SharedPreferences file named by TAG. The
 * settings are ad identifiers, per-task app, channel and version records, log upload intervals,
 * stop flags and batch sizes, the list of apps to scan, and a server IP list. Every accessor goes
 * through getSharedPreferences or getEditor, so all keys share one file and must stay distinct.
 * Per-task values use keys built from the task id, and the last written task id is kept under a
 * single fixed key. Lists are written as JSON through JsonHelper and parsed back with Gson
 * TypeTokens.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.ServerIp;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.net.JsonHelper;
import com.tortatix.dfga.sdk.utils.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage SharedPreferences.
 */

public class PreferencesTools {

    /**
     * TAG is also the preference file name used by getSharedPreferences, so changing it points
     * every read at a new, empty file.
     */
    private static final String TAG = "PreferenceManager";

    /**
     * MODE_PRIVATE keeps the preference file readable only by this app.
     */
    private static final int MODE = Context.MODE_PRIVATE;

    // duplicate name must be disallowed!!!
    private static final String PREFERENCE_TASK_ID = "preference_task_id";
    private static final String PREFERENCE_CLIENT_LOG_INTERVAL_TIME = "preference_interval_time";
    private static final String PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED = "preference_upload_stopped";
    private static final String PREFERENCE_MONITOR_LOG_INTERVAL_TIME =
            "preference_monitor_interval_time";
    private static final String PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED =
            "preference_monitor_upload_stopped";
    private static final String PREFERENCE_CLIENT_LOG_PIECE = "preference_piece";
    private static final String PREFERENCE_MONITOR_LOG_PIECE = "preference_monitor_piece";

    private static final String PREFERENCE_SCAN_APP_LIST = "preference_scan_app_list";
    private static final String PREFERENCE_SCAN_APP_LIST_INTERVAL =
            "preference_scan_app_list_interval";

    private static final String PREFERENCE_AD_ID = "preference_ad_id";
    private static final String PREFERENCE_AF_ID = "preference_af_id";
    private static final String PREFERENCE_ADMONITOR_ID = "preference_ad_monitor_id";

    private static final String PREFERENCE_SERVER_IP_LIST = "preference_server_ip_list";

    /**
     * Per-task key builders: task 7 yields "task_app_id_7". The three prefixes differ, so one task
     * id never produces the same key twice.
     */
    private static String generateAppId(int taskId) {
        return "task_app_id_" + taskId;
    }

    private static String generateChannelId(int taskId) {
        return "task_channel_id_" + taskId;
    }

    private static String generateVersion(int taskId) {
        return "task_task_version_" + taskId;
    }

    /**
     * When nothing is stored this returns the text "NULL", not a null reference, so callers must
     * compare against that string.
     */
    public static String getAfId(Context context) {
        return getSharedPreferences(context).getString(PREFERENCE_AF_ID, "NULL");
    }

    public static void setAfId(Context context, String afId) {
        getEditor(context).putString(PREFERENCE_AF_ID, afId).commit();
    }

    @Deprecated
    public static String getAdmonitorId(Context context) {
        return getSharedPreferences(context).getString(PREFERENCE_ADMONITOR_ID, "NULL");
    }

    @Deprecated
    public static void setAdmonitorId(Context context, String admonitorId) {
        getEditor(context).putString(PREFERENCE_ADMONITOR_ID, admonitorId).commit();
    }

    public static String getAdId(Context context) {
        return getSharedPreferences(context).getString(PREFERENCE_AD_ID, "NULL");
    }

    public static void setAdId(Context context, String adId) {
        getEditor(context).putString(PREFERENCE_AD_ID, adId).commit();
    }

    /**
     * Returns an empty string when no version was stored for this task.
     */
    public static synchronized String getTaskVersion(Context context, int taskId) {
        return getSharedPreferences(context).getString(generateVersion(taskId), "");
    }

    /**
     * Returns 0 when no app id was stored for this task; TaskInfoManager rejects an aid of 0 or
     * less.
     */
    public static synchronized int getAppId(Context context, int taskId) {
        return getSharedPreferences(context).getInt(generateAppId(taskId), 0);
    }

    /**
     * Only getTaskInfo uses this, to fill the channel id of a rebuilt record.
     */
    private static synchronized int getChannelId(Context context, int taskId) {
        return getSharedPreferences(context).getInt(generateChannelId(taskId), 0);
    }

    public static long getAppScanInterval(Context context) {
        return getSharedPreferences(context).getLong(PREFERENCE_SCAN_APP_LIST_INTERVAL, 0);
    }

    public static void setAppScanInterval(Context context, long intervalTime) {
        getEditor(context).putLong(PREFERENCE_SCAN_APP_LIST_INTERVAL, intervalTime).commit();
    }

    /**
     * Returns an empty list when nothing has been stored; otherwise it parses the stored JSON
     * array back into strings.
     */
    public static List<String> getAppScanList(Context context) {
        List<String> appList = new ArrayList<>();
        String listStr = getSharedPreferences(context).getString(PREFERENCE_SCAN_APP_LIST, "");
        if (!TextUtils.isEmpty(listStr)) {
            appList = JsonHelper.parseJson(listStr, new TypeToken<List<String>>() {
            });
        }

        return appList;
    }

    /**
     * A null list is logged and ignored, which keeps the previously stored list, while an empty
     * list is stored as "[]". This writes with apply, so the disk write happens in the background,
     * but reads through the same preferences see the new value at once.
     */
    public static void setAppScanList(Context context, List<String> apps) {
        if (apps != null) {
            String list = JsonHelper.toJson(apps);
            getEditor(context).putString(PREFERENCE_SCAN_APP_LIST, list).apply();
        } else {
            Logger.d(TAG, "setAppScanList list ------- is empty!!!!");
        }
    }

    /**
     * Marks taskId as the current task and writes its aid, channel id and version under keys
     * derived from it. All four puts share one editor, so they are applied together, and
     * asynchronously through apply.
     */
    public static synchronized void putTaskInfo(Context context, TaskInfo taskInfo) {
        int taskId = taskInfo.getTid();

        getEditor(context)
                .putInt(PREFERENCE_TASK_ID, taskId)
                .putInt(generateAppId(taskId), taskInfo.getAid())
                .putInt(generateChannelId(taskId), taskInfo.getChannelId())
                .putString(generateVersion(taskId), taskInfo.getTaskVersion())
                .apply();
    }

    /**
     * Rebuilds a record from the per-task keys and never returns null. For a task that was never
     * stored, the result has aid 0, channel id 0 and an empty version.
     */
    public static synchronized TaskInfo getTaskInfo(Context context, int taskId) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setTid(taskId);
        taskInfo.setAid(getAppId(context, taskId));
        taskInfo.setChannelId(getChannelId(context, taskId));
        taskInfo.setTaskVersion(getTaskVersion(context, taskId));

        return taskInfo;
    }

    /**
     * Returns the task id most recently written by putTaskInfo, or 0 if none was written.
     */
    public static synchronized int getTaskid(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_TASK_ID, 0);
    }

    /**
     * Falls back to INTERVAL_DEFAULT until a valid interval has been stored.
     */
    public static synchronized int getClientLogIntervalTime(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_CLIENT_LOG_INTERVAL_TIME,
                Constant.RcInterval.INTERVAL_DEFAULT);
    }

    /**
     * Only the two stop codes or a value within INTERVAL_MIN to INTERVAL_MAX inclusive are stored.
     * Any other value is dropped silently and the previous setting stays in effect.
     */
    public static synchronized void setClientLogIntervalTime(Context context, int time) {
        if ((time == Constant.IntervalConfig.INTERVAL_CODE_STOP_UPLOAD_AND_CLEAR)
                || (time == Constant.IntervalConfig.INTERVAL_CODE_STOP_ALL)
                || (time <= Constant.RcInterval.INTERVAL_MAX
                && time >= Constant.RcInterval.INTERVAL_MIN)) {
            getEditor(context).putInt(PREFERENCE_CLIENT_LOG_INTERVAL_TIME, time).commit();
        }
    }

    public static synchronized boolean isClientLogUploadStopped(Context context) {
        return getSharedPreferences(context).getBoolean(PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED, false);
    }

    public static synchronized void setClientLogUploadStopped(Context context, boolean uploadStop) {
        getEditor(context).putBoolean(PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED, uploadStop).commit();
    }

    /**
     * Falls back to INTERVAL_DEFAULT until a valid interval has been stored.
     */
    public static synchronized int getMonitorLogIntervalTime(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_MONITOR_LOG_INTERVAL_TIME,
                Constant.RcInterval.INTERVAL_DEFAULT);
    }

    /**
     * Uses the same acceptance rule as the client interval: a stop code, or a value inside the
     * range, is stored; anything else is ignored.
     */
    public static synchronized void setMonitorLogIntervalTime(Context context, int time) {
        if ((time == Constant.IntervalConfig.INTERVAL_CODE_STOP_UPLOAD_AND_CLEAR)
                || (time == Constant.IntervalConfig.INTERVAL_CODE_STOP_ALL)
                || (time <= Constant.RcInterval.INTERVAL_MAX
                && time >= Constant.RcInterval.INTERVAL_MIN)) {
            getEditor(context).putInt(PREFERENCE_MONITOR_LOG_INTERVAL_TIME, time).commit();
        }
    }

    public static synchronized boolean isMonitorLogUploadStopped(Context context) {
        return getSharedPreferences(context)
                .getBoolean(PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED, false);
    }


    public static synchronized void setMonitorLogUploadStopped(Context context,
            boolean monitorUploadStop) {
        getEditor(context).putBoolean(PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED, monitorUploadStop)
                .commit();
    }

    /**
     * Returns the stored batch size, which is already multiplied by 5, or
     * DB_EVENT_UPDATE_SIZE_DEFAULT if none was stored.
     */
    public static synchronized int getClientLogUpdatePiece(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_CLIENT_LOG_PIECE,
                Constant.UploadSize.DB_EVENT_UPDATE_SIZE_DEFAULT);
    }

    /**
     * The argument is multiplied by 5 before the range check, so the limits apply to the product.
     * For example, an argument of 20 is checked and stored as 100. An out-of-range product leaves
     * the old value.
     */
    public static synchronized void setClientLogUpdatePiece(Context context, int piece) {
        piece = piece * 5;
        if (piece <= Constant.UploadSize.DB_EVENT_UPDATE_SIZE_MAX
                && piece >= Constant.UploadSize.DB_EVENT_UPDATE_SIZE_MIN) {
            getEditor(context).putInt(PREFERENCE_CLIENT_LOG_PIECE, piece).commit();
        }
    }

    public static synchronized int getMonitorLogUpdatePiece(Context context) {
        return getSharedPreferences(context).getInt(PREFERENCE_MONITOR_LOG_PIECE,
                Constant.UploadSize.DB_EVENT_UPDATE_SIZE_DEFAULT);
    }

    /**
     * Uses the same scaling as the client piece: the argument times 5 must lie within the size
     * limits, or nothing is written.
     */
    public static synchronized void setMonitorLogUpdatePiece(Context context, int piece) {
        piece = piece * 5;
        if (piece <= Constant.UploadSize.DB_EVENT_UPDATE_SIZE_MAX
                && piece >= Constant.UploadSize.DB_EVENT_UPDATE_SIZE_MIN) {
            getEditor(context).putInt(PREFERENCE_MONITOR_LOG_PIECE, piece).commit();
        }
    }

    /**
     * A null or empty list is not stored and returns false, keeping any saved list. Otherwise this
     * returns commit's result, which is true once the write has reached disk.
     */
    public static boolean setServerIpList(Context context, List<ServerIp> serverIpList) {
        if (serverIpList != null && serverIpList.size() > 0) {
            String json = JsonHelper.toJson(serverIpList);
            return getEditor(context).putString(PREFERENCE_SERVER_IP_LIST, json).commit();
        }
        return false;
    }

    /**
     * Parses the stored JSON. When nothing is stored it parses an empty string, so the result then
     * depends on JsonHelper.
     */
    private static List<ServerIp> getServerIpList(Context context) {
        String json = getSharedPreferences(context).getString(PREFERENCE_SERVER_IP_LIST, "");

        return JsonHelper.parseJson(json, new TypeToken<List<ServerIp>>() {
        });
    }

    /**
     * Returns the first saved entry whose name equals the URL's host, with both sides trimmed; an
     * entry named " h " matches a URL whose host is h. It returns null for a malformed URL, a
     * missing or empty list, or no match.
     */
    public static ServerIp getServerIpBean(Context context, String url) {
        List<ServerIp> list = getServerIpList(context);

        URL dest = null;
        try {
            // A malformed URL leaves dest null, and the check below then turns that into a null
            // result.
            dest = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (dest == null) {
            return null;
        }
        String host = dest.getHost();

        if (list != null && list.size() > 0) {
            for (ServerIp serverIp : list) {
                if (TextUtils.equals(serverIp.getName().trim(), host.trim())) {
                    return serverIp;
                }
            }
        }

        return null;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PreferencesTools.TAG, MODE);
    }

    /**
     * Each call returns a new editor, so puts are batched only when they are chained on one
     * editor, as putTaskInfo does.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

}
