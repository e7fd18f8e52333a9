/*
 * Records a successful-login network event. On a background thread it reads the task's metadata,
 * builds a NetCorrect event of type 2, resolves the login host to IP addresses and stores the
 * event in the local database. Nothing is uploaded here.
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

/**
 * 在游戏login成功之后，去保存dns的埋点
 */
public class GameLoginCorrectTask extends AsyncTask<Void, Void, Void> {

    private static final String NET_CORRECT_KEY = "NetCorrect";
    private static final String TAG = "SaveEventTask";

    private Context mContext;

    private int mTaskId;
    private String mDomain;
    private String mCurrentTime;

    public GameLoginCorrectTask(Context context, int taskId, String domain) {
        if (context != null) {
            // Only the application context is kept, so the task holds no reference to a caller
            // Activity; a null context leaves mContext null.
            mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        this.mDomain = domain;
        // The time is captured at construction, so the timestamp and token reflect when the task
        // was created, not when it ran.
        mCurrentTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected Void doInBackground(Void... params) {
        TaskInfo taskInfo = TaskInfoManager.getInstance().getTaskInfo(mContext, mTaskId);
        String taskId = String.valueOf(mTaskId);
        String aid = String.valueOf(taskInfo.getAid());
        String taskVersion = taskInfo.getTaskVersion();
        String sessionId = DeviceUtils.getSessionId(mContext);
        String channelId = String.valueOf(taskInfo.getChannelId());
        // The token is the MD5 of task id, app id, event key, construction time and
        // Constant.PRIVATE_KEY concatenated in that order, so every part must match what the event
        // carries.
        String token = StringUtils.md5(taskId + aid + NET_CORRECT_KEY + mCurrentTime + Constant.PRIVATE_KEY);

        // 初始化基本的数据bean
        Event event = new Event();
        event.setAppId(aid);
        event.setBattery("NULL");
        event.setChannel(channelId);
        event.setTaskId(taskId);
        event.setTaskVersion(taskVersion);
        event.setHint("{}");
        event.setTimestamp(mCurrentTime);
        event.setSessionId(sessionId);
        event.setToken(token);
        event.setEventKey(NET_CORRECT_KEY);

        // netw
        long dcs = System.currentTimeMillis();
        // The URL is built only to be reported and to have its host resolved; no request is sent
        // to it.
        String url = "http://" + mDomain + "/" + aid + "/login";
        InetAddress[] addrs = null;
        try {
            addrs = InetAddress.getAllByName(StringUtils.getHost(url));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        List<String> ipl = null;
        // If resolution throws or returns nothing, ipl stays null and is passed to
        // getStringFromList as null; otherwise it holds every resolved address in resolver order.
        if (addrs != null && addrs.length > 0) {
            ipl = new ArrayList<>();
            for (InetAddress inetAddress : addrs) {
                ipl.add(inetAddress.getHostAddress());
            }
        }
        String ipls = StringUtils.getStringFromList(ipl);
        // The logged duration covers only the DNS lookup and list building started at dcs.
        Logger.d(TAG, "ipl:" + ipls
                + "----------dcs:" + (System.currentTimeMillis() - dcs));

        // json 串
        JsonObject json = new JsonObject();
        json.addProperty("url", url);
        json.addProperty("rcd", "NULL");
        json.addProperty("ndl", "NULL");
        json.addProperty("ipl", ipls);
        String netw = json.toString();
        event.setNetw(netw);

        event.setType("2");

        // 保存埋点数据
        if (!DBManager.getInstance(mContext).saveEvent(event)) {
            Logger.e(TAG, "DfgaSDK save event error!----------" + event);
            DBManager.getInstance(mContext).saveEvent(event);
        } else {
            Logger.d(TAG, "DfgaSDK save event success----------" + JsonHelper.toJson(event));
        }
        return null;
    }
}
