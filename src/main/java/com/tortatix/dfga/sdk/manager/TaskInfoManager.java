/*
 * Caches TaskInfo records in memory, keyed by the task id as a string, with PreferencesTools as
 * the persistent store. putTaskInfo writes to both the map and preferences. getTaskInfo checks the
 * map first, falls back to preferences on a miss, and then validates the record. A record with a
 * tid or aid of 0 or less makes getTaskInfo throw instead of returning it. Both public methods
 * synchronize on the single instance.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.HashMap;

/**
 * Manage the task information.
 */

public class TaskInfoManager {

    // in-memory cache of the task infos, keyed by task id
    private HashMap<String, TaskInfo> mTaskInfoMap;

    // singleton
    private static TaskInfoManager INSTANCE;

    private TaskInfoManager() {
        mTaskInfoMap = new HashMap<>();
    }

    /**
     * Lazily creates the single instance, locking on the class only while INSTANCE is still null.
     */
    public static TaskInfoManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TaskInfoManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskInfoManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Records read from disk are not added to the map, so each miss reads preferences again.
     * Because PreferencesTools.getTaskInfo never returns null, a task that was never stored has
     * aid 0. That case throws from checkTaskInfo instead of returning null.
     */
    public synchronized TaskInfo getTaskInfo(Context context, int taskId) {
        TaskInfo taskInfo = null;

        if (mTaskInfoMap.containsKey(String.valueOf(taskId))) {
            Logger.d("get TaskInfo from memory");
            taskInfo = mTaskInfoMap.get(String.valueOf(taskId));

        } else {
            Logger.d("get TaskInfo from disk");
            taskInfo = PreferencesTools.getTaskInfo(context, taskId);

        }

        if (checkTaskInfo(taskInfo)) {
            Logger.d(taskInfo.toString());
            return taskInfo;
        }

        return null;
    }

    public synchronized void putTaskInfo(Context context, int taskId, int appId, int channelId,
            String version) {
        TaskInfo taskInfo = new TaskInfo(taskId, appId, channelId, version);

        // The map is updated before persisting, so reads in this process see the new record even
        // before the asynchronous apply reaches disk.
        mTaskInfoMap.put(String.valueOf(taskId), taskInfo);
        PreferencesTools.putTaskInfo(context, taskInfo);

        // Reads the record back from preferences only to log it.
        Logger.e(PreferencesTools.getTaskInfo(context, taskId).toString());
    }

    /**
     * Returns false only for null and throws for invalid ids. For example, tid 3 with aid 0 throws
     * the message asking for initAppInfo.
     */
    private boolean checkTaskInfo(TaskInfo taskInfo) {

        if (taskInfo == null) {
            return false;
        }

        if (taskInfo.getTid() <= 0) {
            Logger.e("taskInfo: tid = " + taskInfo.getTid());

            throw new RuntimeException("tid cannot < 0");
        }

        if (taskInfo.getAid() <= 0) {
            Logger.e("taskInfo: aid = " + taskInfo.getAid());

            throw new RuntimeException("please call initAppInfo first. taskId:"
                    + taskInfo.getTid());
        }

        return true;
    }
}
