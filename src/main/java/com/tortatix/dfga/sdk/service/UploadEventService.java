package com.tortatix.dfga.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.ServerResult;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferencesTools;
import com.tortatix.dfga.sdk.manager.UploadStrategyManager;
import com.tortatix.dfga.sdk.net.NetService;
import com.tortatix.dfga.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传服务
 */
public class UploadEventService extends IntentService {
    public static final String ACTION_MONITOR_LOG_UPLOAD = "MonitorLogUploadEventAction";
    public static final String ACTION_CLIENT_LOG_UPLOAD = "ClientLogUploadEventAction";
    public static final String ACTION_CLIENT_AND_MONITOR_LOG_UPLOAD = "ClientAndMonitorLogUploadEventAction";
    private static final String TAG = "Dfga_Service";

    /**
     * The system creates the service through this no-argument constructor.
     */
    public UploadEventService() {
        super("uploadService");
    }

    public UploadEventService(String name) {
        super(name);
        Logger.d(TAG, "service create: " + name);
    }

    /**
     * 检查上传结果，result 为 0 时删除已上传的事件
     */
    private void checkOrReUpload(ServerResult result, List<Event> list, String logType) {
        String logName;
        if (TextUtils.equals(logType, "1")) logName = "rc event";
        else logName = "net event";

        // Only result code 0 counts as success. On a null result or any other code the events stay
        // in the database and can be sent again on a later run.
        if (result != null && result.getResult() == 0) {
            Logger.d(TAG, "reUpload  upload " + logName + " succeed");
            // If the delete reports failure, it is attempted once more.
            if (!DBManager.getInstance(this).deleteUploadedEvents(list)) {
                DBManager.getInstance(this).deleteUploadedEvents(list);
            }
        } else {
            Logger.e(TAG, "reUpload  upload " + logName + " failed");
        }
    }

    /**
     * 计算分几次上传
     *
     * @param size     待上传的数据大小
     * @param oncesize 每次上传的数据大小
     */
    private long computeTimes(long size, int oncesize) {
        // Rounds up and never returns zero. For example, 120 events at 50 per piece is 2 remainder
        // 20, giving 3 passes, and 0 events still gives 1 pass. oncesize must not be zero.
        long remainder = size % oncesize;
        long timesTmp = size / oncesize;
        long times = remainder == 0 ? timesTmp : timesTmp + 1;
        times = times == 0 ? times + 1 : times;
        Logger.d(TAG, "upload event times = " + times);
        return times;
    }

    /**
     * 找出类型为 "2" 或类型为 "1" 且 key 为 NetCorrect 的事件
     */
    private List<Event> getGameLoginList(List<Event> events) {
        List<Event> list = new ArrayList<Event>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "2")) {
                list.add(event);
            }
            if (TextUtils.equals(event.getType(), "1")
                    && TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                list.add(event);
            }
        }
        return list;
    }

    /**
     * 找出网络登录的类型
     */
    private List<Event> getLoginCheckList(List<Event> events) {
        List<Event> list = new ArrayList<Event>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "3")) {
                list.add(event);
            }
        }
        return list;
    }

    /**
     * 找出网络信息的类型
     */
    private List<Event> getNetWorkList(List<Event> events) {
        List<Event> list = new ArrayList<Event>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "2")) {
                list.add(event);
            }
            if (TextUtils.equals(event.getType(), "1")
                    && TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                list.add(event);
            }
        }
        return list;
    }

    /**
     * 找出老版的RC类型
     */
    private List<Event> getRcList(List<Event> events) {
        List<Event> list = new ArrayList<Event>();
        for (Event event : events) {
            // A null or empty type is treated as an old RC event.
            if (TextUtils.isEmpty(event.getType())) {
                list.add(event);
            }
            if (TextUtils.equals(event.getType(), "1")
                    && !TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                list.add(event);
            }
        }
        return list;
    }

    /**
     * 找出版本升级信息的类型
     */
    private List<Event> getUpdateCheckList(List<Event> events) {
        List<Event> list = new ArrayList<Event>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "4")) {
                list.add(event);
            }
        }
        return list;
    }

    /**
     * 全部上传客户端和网络日志，按每次上传的数量分批上传
     */
    private void uploadClientAndMonitorEvents() {
        int num = PreferencesTools.getClientLogUpdatePiece(this);
        // Sizes outside 1..500 fall back to 50, which also keeps computeTimes from dividing by
        // zero.
        if (num <= 0 || num > Constant.UploadSize.DB_EVENT_UPDATE_SIZE_MAX) num = Constant.UploadSize.DB_EVENT_UPDATE_SIZE_DEFAULT;

        long eventsize = DBManager.getInstance(this).getEventSize();
        // The pass count is fixed from the size at the start. Uploaded events are deleted, and
        // the events held back by a stop flag are skipped by the next pass's offset.
        long times = computeTimes(eventsize, num);
        long held = 0;
        while (times > 0) {
            held += uploadPieceAnyEvents(num, held);
            times--;
        }
    }

    /**
     * 上传网络请求统计
     */
    private void uploadEventNetRequestSuccess(DeviceInfo deviceInfo, List<Event> events) {
        ServerResult result = NetService.uploadNetRequestSuccessEventSync(this, deviceInfo, events);
        checkOrReUpload(result, events, "2");
    }

    /**
     * 上传网络登录与版本升级检查事件
     */
    private void uploadNetCheckCorrectEvents(DeviceInfo deviceInfo, List<Event> events) {
        ServerResult result = NetService.uploadNetCheckCorrectEventsSync(this, deviceInfo, events);
        checkOrReUpload(result, events, "2");
    }

    /**
     * 取出一批事件并按类型分别上传
     *
     * @param size 一次上传多少个数据
     * @param offset 跳过前面多少个被停止上传的数据
     * @return 本批中被停止上传的数据个数
     */
    private int uploadPieceAnyEvents(int size, long offset) {
        List<Event> events = DBManager.getInstance(this).getTopEvents(offset, size);
        if (events == null || events.size() == 0) {
            Logger.d(TAG, "event is empty");
            return 0;
        }

        DeviceInfo deviceInfo = DBManager.getInstance(this).getFirstDevice();
        // A stop flag skips that category's events; they are not deleted.
        boolean isClientLogStop = PreferencesTools.isClientLogUploadStopped(this);
        boolean isMonitorLogStop = PreferencesTools.isMonitorLogUploadStopped(this);
        Logger.d(TAG, "isClientLogStop = " + isClientLogStop + "   isMonitorLogStop = " + isMonitorLogStop);
        // With no device record, nothing in this piece is uploaded.
        if (deviceInfo == null || events.size() <= 0) return 0;

        List<Event> listRc = getRcList(events);
        List<Event> listNet = getNetWorkList(events);
        List<Event> listLogin = getLoginCheckList(events);
        List<Event> listUpdate = getUpdateCheckList(events);

        if (listRc != null && listRc.size() > 0 && !isClientLogStop) {
            for (Event e : listRc)
                Logger.d("rc event taskId: %s, appId: %s, channelId: %s", String.valueOf(e.getTaskId()), String.valueOf(e.getAppId()), String.valueOf(e.getChannel()));
            uploadRcEvents(deviceInfo, listRc);
        }
        if (listNet != null && listNet.size() > 0 && !isMonitorLogStop) {
            for (Event e : listNet)
                Logger.d("net event taskId: %s, appId: %s, channelId: %s", String.valueOf(e.getTaskId()), String.valueOf(e.getAppId()), String.valueOf(e.getChannel()));
            uploadEventNetRequestSuccess(deviceInfo, listNet);
        }

        // Login (type "3") and update (type "4") events go in one request, and neither stop flag
        // affects them.
        List<Event> list = new ArrayList<Event>();
        if (listLogin != null && listLogin.size() > 0) list.addAll(listLogin);
        if (listUpdate != null && listUpdate.size() > 0) list.addAll(listUpdate);
        if (list.size() > 0) {
            uploadNetCheckCorrectEvents(deviceInfo, list);
        }
        return (isClientLogStop ? listRc.size() : 0) + (isMonitorLogStop ? listNet.size() : 0);
    }

    /**
     * 上传老版本的各种rc统计数据
     */
    private void uploadRcEvents(DeviceInfo deviceInfo, List<Event> events) {
        Logger.d(TAG, "uploadRcEvents events size: " + events.size());
        ServerResult result = NetService.uploadEventsSync(this, deviceInfo, events);
        checkOrReUpload(result, events, "1");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "upload service onCreate");
        // The alarm is scheduled again each time the service is created.
        UploadStrategyManager.getInstance().repeatAlarm(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "upload completed. Service onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        Logger.e("upload service: " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            // All three actions run the same full upload. Which categories are sent depends on the
            // stop flags, not on the action.
            case ACTION_CLIENT_AND_MONITOR_LOG_UPLOAD:
            case ACTION_CLIENT_LOG_UPLOAD:
            case ACTION_MONITOR_LOG_UPLOAD:
                // An exception ends the remaining passes of this run but is kept from leaving
                // onHandleIntent.
                try {
                    uploadClientAndMonitorEvents();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "DfgaSDK uploadClientAndMonitorEvents error: " + e.getMessage());
                }
                break;
            default:
                break;
        }

    }

}
