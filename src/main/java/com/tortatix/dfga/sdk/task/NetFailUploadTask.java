/*
 * Reports a network failure described by the caller. doInBackground builds a NetError event of
 * type 2 whose netw JSON carries the given url, rcd, nec, nlb and nlv values, the resolved host
 * names and IPs of the URL's host and the device's DNS servers, with the caller's map as JSON for
 * the hint. onPostExecute passes the event to UploadNetErrorEventTask with the two fixed report
 * URLs, so this task stores nothing locally.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.common.Constant;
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

public class NetFailUploadTask extends AsyncTask<Void, Void, Event> {

    private final String NET_ERROR_KEY = "NetError";
    private final String URL1 = "http://log1.analytics.example/rcwarn";
    private final String URL2 = "http://log2.analytics.example/rcwarn";
    private final String TAG = "NetFailUploadTask";
    private Context mContext;

    private int mTaskId;
    private String mCurrentTime;
    private String mUrl;
    private String mRcd;
    private String mNec;
    private String mNlib;
    private String mNlv;
    private Map<String, String> mHintMap;

    public NetFailUploadTask(Context context, int taskId, String url, String rcd,
                             String nec, String nlb, String nlv, Map<String, String> hintMap) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        this.mUrl = url;
        this.mRcd = rcd;
        this.mNec = nec;
        this.mNlib = nlb;
        this.mNlv = nlv;
        this.mHintMap = hintMap;
        // The time is taken at construction and serves as both timestamp and token input.
        mCurrentTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected Event doInBackground(Void[] params) {
        TaskInfo taskInfo = TaskInfoManager.getInstance().getTaskInfo(mContext, mTaskId);
        Event event = new Event();
        String aid = String.valueOf(taskInfo.getAid());
        event.setAppId(aid);
        event.setBattery("NULL");
        event.setChannel(String.valueOf(taskInfo.getChannelId()));
        event.setHint(JsonHelper.mapToJson(mHintMap));
        event.setTaskId(String.valueOf(mTaskId));
        event.setTimestamp(mCurrentTime);
        event.setTaskVersion(taskInfo.getTaskVersion());
        event.setSessionId(DeviceUtils.getSessionId(mContext));
        // The token is the MD5 of task id, app id, NetError, construction time and
        // Constant.PRIVATE_KEY joined in that order.
        event.setToken(StringUtils.md5(mTaskId + aid + NET_ERROR_KEY + mCurrentTime + Constant.PRIVATE_KEY));
        event.setType("2");
        event.setEventKey(NET_ERROR_KEY);

        // 构建error的json串
        JsonObject json = new JsonObject();
        json.addProperty("url", mUrl);
        json.addProperty("rcd", mRcd);
        json.addProperty("nec", mNec);
        json.addProperty("nlb", mNlib);
        json.addProperty("nlv", mNlv);
        // 执行解析hoa
        long hoa = System.currentTimeMillis();
        InetAddress[] addrs = null;
        try {
            // Only the host part of mUrl is resolved; an unknown host is logged and leaves addrs
            // null.
            addrs = InetAddress.getAllByName(StringUtils.getHost(mUrl));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        List<String> hoal = null;
        List<String> ipl = null;
        // hoal and ipl are filled in parallel, one name and one address per entry; after a failed
        // or empty lookup both stay null and are passed on as null.
        if (addrs != null && addrs.length > 0) {
            hoal = new ArrayList<>();
            ipl = new ArrayList<>();
            for (InetAddress inetAddress : addrs) {
                String host = inetAddress.getHostName();
                hoal.add(host);
                String ip = inetAddress.getHostAddress();
                ipl.add(ip);
            }
        }
        json.addProperty("hoa", StringUtils.getStringFromList(hoal));
        json.addProperty("ipl", StringUtils.getStringFromList(ipl));

        // 获取手机端的dns域名服务器解析
        long dnl = System.currentTimeMillis();
        List<String> dnsList = new ArrayList<>();

        // Each local DNS server is included only when non-empty, so dnl holds between zero and two
        // entries.
        if (!TextUtils.isEmpty(StringUtils.getLocalDNS1())) {
            dnsList.add(StringUtils.getLocalDNS1());
        }
        if (!TextUtils.isEmpty(StringUtils.getLocalDNS2())) {
            dnsList.add(StringUtils.getLocalDNS2());
        }
        json.addProperty("dnl", StringUtils.getStringFromList(dnsList));

        // netw is set only after all fields are added, since JsonObject.toString captures the
        // object as it stands at that point.
        event.setNetw(json.toString());
        return event;
    }

    @Override
    protected void onPostExecute(Event event) {
        super.onPostExecute(event);
        Logger.e(TAG, "net fail upload:"
                + "----------" + "event over");
        // 上传数据
        List<String> urlList = new ArrayList<>();
        urlList.add(URL1);
        urlList.add(URL2);
        // onPostExecute runs on the main thread and starts the upload as a separate task, with the
        // two report URLs in this order.
        UploadNetErrorEventTask task = new UploadNetErrorEventTask(mContext, urlList);
        task.execute(event);
    }
}
