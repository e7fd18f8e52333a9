/*
 * Builds a network-probe event from a probed URL, its response code and its delay, and stores it
 * in the local database for later upload. The constructor captures every input plus a creation
 * timestamp. doInBackground runs off the main thread and does the rest: it reads the task's
 * metadata through TaskInfoManager and resolves the URL's host to its IP addresses. It then packs
 * url, code, delay and IPs into one JSON string and saves the event through DBManager.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.TaskInfoManager;
import com.tortatix.dfga.sdk.net.JsonHelper;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.Logger;
import com.tortatix.dfga.sdk.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络探测任务
 */
public class SaveNetCorrectTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SaveEventTask";

    private static final String NET_CORRECT_KEY = "NetCorrect";

    private int mTaskId;

    private Context mContext;

    private Map<String, String> mHintMap;

    private String mUrl;

    private String mResponseCode;

    private int mNetDelay;

    private String mCurrentTime;

    public SaveNetCorrectTask(Context context, int taskId, String url, String responseCode,
            int netDelay, Map<String, String> hintMap) {
        // Keeps the application context so the task holds no activity; a null context leaves
        // mContext null.
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        mHintMap = hintMap;
        this.mUrl = url;
        this.mResponseCode = responseCode;
        this.mNetDelay = netDelay;
        // The timestamp is fixed when the task is created, so the event timestamp and the token
        // reflect creation time, not when the background work later runs.
        this.mCurrentTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected Void doInBackground(Void... params) {
        TaskInfo info = TaskInfoManager.getInstance().getTaskInfo(mContext, mTaskId);

        String taskId = String.valueOf(mTaskId);
        String appId = String.valueOf(info.getAid());
        String taskVersion = info.getTaskVersion();
        String mew = DeviceUtils.getSessionId(mContext);
        String channelId = String.valueOf(info.getChannelId());

        // Because mTaskId is an int followed by a String, + concatenates text: task 7 and app 12
        // give "712NetCorrect", then the timestamp and Constant.PRIVATE_KEY are appended before
        // hashing.
        String token = StringUtils.md5(mTaskId + appId + NET_CORRECT_KEY + mCurrentTime + Constant.PRIVATE_KEY);

        Event eventInfo = new Event();

        eventInfo.setAppId(appId);
        eventInfo.setBattery("NULL");
        eventInfo.setChannel(channelId);
        eventInfo.setTaskId(taskId);
        eventInfo.setTaskVersion(taskVersion);
        eventInfo.setHint(JsonHelper.mapToJson(mHintMap));
        eventInfo.setTimestamp(mCurrentTime);
        eventInfo.setSessionId(mew);
        eventInfo.setToken(token);
        eventInfo.setEventKey(NET_CORRECT_KEY);

        // Times only the DNS lookup; the elapsed milliseconds go to the debug log as "dcs".
        long startTime = System.currentTimeMillis();
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(StringUtils.getHost(mUrl));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        List<String> ipList = null;
        if (addresses != null && addresses.length > 0) {
            ipList = new ArrayList<String>();
            for (InetAddress address : addresses) {
                ipList.add(address.getHostAddress());
            }
        }
        String ipl = StringUtils.getStringFromList(ipList);
        Logger.d(TAG, "ipl:" + ipl + "----------dcs:" + (System.currentTimeMillis() - startTime));

        JsonObject netInfo = new JsonObject();
        netInfo.addProperty("url", mUrl);
        netInfo.addProperty("rcd", mResponseCode);
        netInfo.addProperty("ndl", mNetDelay);
        netInfo.addProperty("ipl", ipl);

        // The probe details travel as one JSON string; rcd is stored as a string and ndl as a
        // number because of the addProperty overloads used.
        eventInfo.setNetw(netInfo.toString());
        eventInfo.setType("2");

        // A failed save is retried once; the retry's outcome is not checked.
        boolean result = DBManager.getInstance(mContext).saveEvent(eventInfo);
        if (!result) {
            Logger.e(TAG, "DfgaSDK save event error!----------" + eventInfo);
            DBManager.getInstance(mContext).saveEvent(eventInfo);
        } else {
            Logger.d(TAG, "DfgaSDK save event success----------" + JsonHelper.toJson(eventInfo));
        }
        return null;
    }

}
