/*
 * Keeps the monitor-log upload settings in an enum singleton and reads them the same way as the
 * client-log manager. A server config is cached in memory; otherwise a fresh Config is built from
 * the monitor values in PreferencesTools, using defaults for values of zero or below.
 * updateConfigFromNet requests the monitor config for task 2 while nothing is cached. When that
 * request finishes, GetConfigCallbackWrapper compares the client and monitor upload intervals. If
 * they differ, it stops the combined alarm and starts separate client and monitor alarms for each
 * upload not marked as stopped.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.common.AlarmType;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.net.NetService;

/**
 * 读取、更新监控日志配置策略的管理类
 */
public enum MonitorLogConfigManager {

    INSTANCE;

    /**
     * 从服务端获取的配置参数对象,这个变量用于直接存取配置参数,如果存在就直接用这里的，没不存在就去SP文件读取。
     */
    private Config mDfgaDataUploadConfig = null;

    private MonitorLogConfigManager() {
        // do nothing
    }

    public Config getConfig(Context context) {
        // Uses the task id saved in preferences.
        return getConfig(context, PreferencesTools.getTaskid(context));
    }

    public Config getConfig(Context context, int taskId) {
        // A cached server config is returned whatever taskId is passed.
        if (mDfgaDataUploadConfig == null) {
            return getConfigFromSP(context, taskId);
        } else {
            return mDfgaDataUploadConfig;
        }
    }

    public Config getConfigFromSP(Context context, int taskId) {
        Config config = new Config();

        config.setTid(taskId);
        config.setAid("" + PreferencesTools.getAppId(context, taskId));

        int monitorInterval = PreferencesTools.getMonitorLogIntervalTime(context);
        // A stored interval of 0 or below becomes the default; e.g. -1 gives INTERVAL_DEFAULT,
        // while 60 stays 60.
        monitorInterval = monitorInterval <= 0 ? Constant.RcInterval.INTERVAL_DEFAULT : monitorInterval;
        int monitorPieceSize = PreferencesTools.getMonitorLogUpdatePiece(context);
        monitorPieceSize = monitorPieceSize <= 0 ? Constant.UploadSize.DB_EVENT_UPDATE_SIZE_DEFAULT : monitorPieceSize;

        config.setInterval(monitorInterval);
        config.setPieceSize(monitorPieceSize);

        return config;
    }

    /**
     * 从服务器上获取配置参数
     *
     * @param context 上下文
     */
    public void updateConfigFromNet(Context context, int taskId) {
        // Only task id 2 is fetched; other ids return at once.
        if (taskId != 2) {
            return;
        }

        // Once a reply has been cached, no new request is made.
        if (mDfgaDataUploadConfig != null) {
            return;
        }

        TaskInfo taskInfo = TaskInfoManager.getInstance().getTaskInfo(context, taskId);
        // Without task info for this id no request is made.
        if (taskInfo != null) {
            NetService.getMonitorLogConfig(taskInfo, new UpdateConfigCallbackWrapper(context), new GetConfigCallbackWrapper(context));
        }
    }

    private class UpdateConfigCallbackWrapper implements UpdateConfigCallback {

        private Context mContext;

        UpdateConfigCallbackWrapper(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        public void clearLog() {
            // do nothing
        }

        @Override
        public void stopUploadLog() {
            PreferencesTools.setMonitorLogUploadStopped(mContext, true);
        }

        @Override
        public void updateConfig(Config config) {
            // From now on getConfig returns this object, and further updateConfigFromNet calls
            // return early.
            mDfgaDataUploadConfig = config;

            PreferencesTools.setMonitorLogIntervalTime(mContext, config.getInterval());

            // Only piece sizes from 1 to 100 are stored; values outside that range keep the
            // previously stored value.
            if (config.getPieceSize() > 0 && config.getPieceSize() <= 100) {
                PreferencesTools.setMonitorLogUpdatePiece(mContext, config.getPieceSize());
            }

            // A successful update clears any earlier stop flag for monitor logs.
            PreferencesTools.setMonitorLogUploadStopped(mContext, false);
        }
    }

    private class GetConfigCallbackWrapper implements GetConfigCallback {
        private Context mContext;

        GetConfigCallbackWrapper(Context context) {
            mContext = context;
        }

        @Override
        public void getConfigFinished(int taskId) {
            // Each config comes from its manager's cache if set, otherwise from stored preferences
            // with defaults.
            Config clientLogConfig = ClientLogConfigManager.INSTANCE.getConfig(mContext, taskId);
            Config monitorLogConfig = MonitorLogConfigManager.INSTANCE.getConfig(mContext, taskId);
            // E.g. a client interval of 60 and a monitor interval of 300 differ, so each log type
            // gets its own alarm; when both are equal, nothing is restarted here.
            if (monitorLogConfig.getInterval() != clientLogConfig.getInterval()) {
                // 上传间隔不同时，分别重启客户端日志和监控日志的定时器
                UploadStrategyManager.getInstance().stopAlarm(AlarmType.CLIENT_AND_MONITOR);
                // A log type marked as stopped by stopUploadLog gets no new alarm.
                if (!PreferencesTools.isClientLogUploadStopped(mContext)) {
                    UploadStrategyManager.getInstance().startAlarm(mContext, AlarmType.CLIENT);
                }

                if (!PreferencesTools.isMonitorLogUploadStopped(mContext)) {
                    UploadStrategyManager.getInstance().startAlarm(mContext, AlarmType.MONITOR);
                }
            }
        }
    }

}
