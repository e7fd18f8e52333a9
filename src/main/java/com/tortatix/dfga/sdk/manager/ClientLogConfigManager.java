/*
 * Keeps the client-log upload settings in an enum singleton. A config sent by the server is cached
 * in memory; until one arrives, each read builds a fresh Config from values stored through
 * PreferencesTools, using defaults for values of zero or below. updateConfigFromNet asks the
 * server only for task 2 and only while nothing is cached. Its UpdateConfigCallbackWrapper caches
 * the reply and writes it to preferences. Its GetConfigCallbackWrapper then passes control to
 * MonitorLogConfigManager, so the monitor config is requested next. The same call also refreshes
 * the stored server IP list.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.ServerIp;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.net.NetCallbackWrapper;
import com.tortatix.dfga.sdk.net.NetService;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.List;

/**
 * 读取、更新客户端日志配置的管理类
 */
public enum ClientLogConfigManager {

    /**
     * The single enum constant gives one shared instance, so the cached config below lives for the
     * life of the process.
     */
    INSTANCE;

    /**
     * 从服务端获取的配置参数对象
     */
    private Config mDfgaDataUploadConfig = null;

    /**
     * 私有构造方法
     */
    private ClientLogConfigManager() {
        // do nothing
    }

    /**
     * 获取客户端日志上传配置,获取的来源可能是保存在磁盘，也可能保存在内存中
     *
     * @param context 上下文
     * @return 返回客户端日志上传所需的配置
     */
    public Config getConfig(Context context) {
        // With no server config yet, this falls back to stored values for the task id saved in
        // preferences; once a config is cached it is returned as is.
        if (mDfgaDataUploadConfig == null) {
            return getConfigFromDisk(context, PreferencesTools.getTaskid(context));
        } else {
            return mDfgaDataUploadConfig;
        }
    }

    /**
     * 获取客户端日志上传配置,获取的来源可能是保存在磁盘，也可能保存在内存中
     *
     * @param context 上下文
     * @return 返回客户端日志上传所需的配置
     */
    public Config getConfig(Context context, int taskId) {
        // A cached config is returned whatever taskId is passed; taskId is used only on the
        // stored-values path.
        if (mDfgaDataUploadConfig == null) {
            return getConfigFromDisk(context, taskId);
        } else {
            return mDfgaDataUploadConfig;
        }
    }

    /**
     * 从SP文件读取配置信息,如果文件中没有数据，返回默认配置信息数据
     *
     * @param context 上下文
     * @return 返回客户端日志上传所需的配置
     */
    public Config getConfigFromDisk(Context context, int taskId) {
        // A new object is built on every call, so a caller changing it affects neither the stored
        // values nor the cache.
        Config config = new Config();

        config.setTid(taskId);
        // App id is stored per task and turned into a string for the Config.
        config.setAid(String.valueOf(PreferencesTools.getAppId(context, taskId)));

        int clientInterval = PreferencesTools.getClientLogIntervalTime(context);
        // A stored value of 0 or below becomes Constant.RcInterval.INTERVAL_DEFAULT; e.g. 0 gives
        // the default, while 30 stays 30.
        clientInterval = clientInterval <= 0 ? Constant.RcInterval.INTERVAL_DEFAULT : clientInterval;
        int clientPieceSize = PreferencesTools.getClientLogUpdatePiece(context);
        clientPieceSize = clientPieceSize <= 0 ? Constant.UploadSize.DB_EVENT_UPDATE_SIZE_DEFAULT : clientPieceSize;

        config.setInterval(clientInterval);
        config.setPieceSize(clientPieceSize);

        return config;
    }

    /**
     * 从服务端获取配置信息
     *
     * @param context 上下文
     */
    public void updateConfigFromNet(Context context, int taskId) {
        Logger.e("update client config. taskId:" + taskId);
        // Only task id 2 is fetched from the server; any other id returns after logging.
        if (taskId != 2) {
            return;
        }

        // Once a server config is cached, later calls skip both the config request and the server
        // IP list refresh.
        if (mDfgaDataUploadConfig != null) {
            return;
        }

        TaskInfo taskInfo = TaskInfoManager.getInstance().getTaskInfo(context, taskId);
        // Without task info for this id the config request is skipped, but the server IP list
        // below is still refreshed.
        if (taskInfo != null) {
            NetService.getClientLogConfig(taskInfo, new UpdateConfigCallbackWrapper(context),
                new GetConfigCallbackWrapper(context));
        }

        // 从服务端重新拉取新IP列表配置参数
        NetService.getNewConfigServerIps(new NetCallbackWrapper<List<ServerIp>>() {
            @Override
            public void onResponse(List<ServerIp> data) {
                PreferencesTools.setServerIpList(context, data);
            }
        });
    }

    /**
     * Receives the server's decision for client logs and applies it to the in-memory cache and to
     * preferences.
     */
    private class UpdateConfigCallbackWrapper implements UpdateConfigCallback {

        private Context mContext;

        UpdateConfigCallbackWrapper(Context context) {
            // Keeps the application context so the callback does not hold a shorter-lived context
            // such as an Activity.
            mContext = context.getApplicationContext();
        }

        @Override
        public void clearLog() {
            // do nothing
        }

        @Override
        public void stopUploadLog() {
            // Marks client log upload as stopped in preferences; the cached config is left as it
            // is.
            PreferencesTools.setClientLogUploadStopped(mContext, true);
        }

        @Override
        public void updateConfig(Config config) {
            // After this, getConfig returns this object and later updateConfigFromNet calls return
            // early.
            mDfgaDataUploadConfig = config;

            PreferencesTools.setClientLogIntervalTime(mContext, config.getInterval());

            // Piece size is stored only in the range 1 to 100; e.g. 0 or 150 keeps the previously
            // stored value.
            if (config.getPieceSize() > 0 && config.getPieceSize() <= 100) {
                PreferencesTools.setClientLogUpdatePiece(mContext, config.getPieceSize());
            }

            // A successful update clears any earlier stop flag.
            PreferencesTools.setClientLogUploadStopped(mContext, false);
        }
    }

    /**
     * Runs once the client config request finishes and starts the monitor config request for the
     * same task id.
     */
    private class GetConfigCallbackWrapper implements GetConfigCallback {
        private Context mContext;

        GetConfigCallbackWrapper(Context context) {
            mContext = context;
        }

        @Override
        public void getConfigFinished(int taskId) {
            MonitorLogConfigManager.INSTANCE.updateConfigFromNet(mContext, taskId);
        }
    }

}
