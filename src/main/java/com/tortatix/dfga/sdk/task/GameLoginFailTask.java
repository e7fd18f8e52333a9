/*
 * Reports a failed game login. doInBackground builds a NetError event of type 2 holding the
 * supplied error code and message, the resolved host names and IPs of the login host and the
 * device's DNS servers, with a telnet probe's output as the hint. onPostExecute hands the finished
 * event to UploadNetErrorEventTask with the two fixed report URLs, so this task sends the event
 * rather than storing it.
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
import com.tortatix.dfga.sdk.netcheck.module.NetTelnet;
import com.tortatix.dfga.sdk.netcheck.module.listener.NetTelnetListener;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.IPUtils;
import com.tortatix.dfga.sdk.utils.Logger;
import com.tortatix.dfga.sdk.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在游戏login失败之后，去上传一条埋点
 */
public class GameLoginFailTask extends AsyncTask<Void, Void, Event> {

    private final String NET_ERROR_KEY = "NetError";
    private final String URL1 = "http://log1.analytics.example/rcwarn";
    private final String URL2 = "http://log2.analytics.example/rcwarn";
    private final String TAG = "GameLoginFailTask";
    private Context mContext;

    private int mTaskId;
    private String mCurrentTime;
    private String mNec;
    private String mNem;
    private String mDomain;
    private Map<String, String> mHintMap;

    public GameLoginFailTask(Context context, int taskId, String domain, String nec, String nem) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        this.mDomain = domain;
        this.mNec = nec;
        this.mNem = nem;
        mCurrentTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Builds the hint from a telnet probe. Only the first comma-separated entry of mDomain is
     * used, split at its last colon into address and port. For example h1:80,h2:81 gives address
     * h1 and port 80, and [h]:8080 gives h and 8080. Without a colon both stay empty. An empty
     * domain yields an empty string.
     */
    private String telnet() {// telnet
        StringBuilder sb = new StringBuilder();
        String telnet = mDomain;
        if (TextUtils.isEmpty(telnet)) {
            Logger.e("domain is null!!!");
        } else {
            if (telnet.contains(",")) {
                telnet = telnet.split(",")[0];
            }
            String ip = "";
            String port = "";
            if (telnet.contains(":")) {
                port = telnet.substring(telnet.lastIndexOf(":") + 1);
                // After whitespace is stripped, the port suffix and any square brackets are
                // removed, so only the address text remains.
                ip = telnet.replaceAll("\\s+","").replace(":" + port, "").replace("[", "").replace("]", "");
            }
            Logger.d("ip = " + ip + ", port = " + port);

            final StringBuilder stringBuilder = new StringBuilder();
            // The probe runs only when the text passes both the IP and the port check; otherwise
            // the returned hint is empty.
            if (StringUtils.isIP(ip) && IPUtils.isPort(port)) {
                InetAddress address = null;
                try {
                    address = InetAddress.getByName(ip);
                    // The opening of a JSON object with a gtel field is written only if the
                    // address resolves; on failure just an opening brace is written and address
                    // stays null.
                    stringBuilder.append("{\"gtel\":\"");
                } catch (UnknownHostException e) {
                    Logger.e(e.getMessage());
                    stringBuilder.append("{");
                }

                // The listener appends each update and, on finish, the final text plus the closing
                // quote and brace; the returned hint contains this text only if execTelnet calls
                // these callbacks before it returns.
                NetTelnet.getInstance().execTelnet(address, port, new NetTelnetListener() {
                    @Override
                    public void onNetTelnetUpdated(String s) {
                        Logger.e(s);
                        stringBuilder.append(s);
                    }

                    @Override
                    public void onNetTelnetFinished(String s) {
                        stringBuilder.append(s).append("\"}");
                        Logger.e(s);
                        // telnet没有完全执行成功
                        if (TextUtils.isEmpty(StringUtils.getValidData(stringBuilder))
                                || StringUtils.isTelnetTimeOut(StringUtils.getValidData(stringBuilder))
                                || stringBuilder.toString().contains("DNS解析失败,主机地址不可达")) {
                            Logger.d("telnet game server: fail");
                        }
                    }
                });
            }
            Logger.d("telnet check: " + stringBuilder.toString());
            sb.append(stringBuilder.toString());
        }
        return sb.toString();
    }

    @Override
    protected Event doInBackground(Void[] params) {
        TaskInfo taskInfo = TaskInfoManager.getInstance().getTaskInfo(mContext, mTaskId);
        Event event = new Event();
        String aid = String.valueOf(taskInfo.getAid());
        event.setAppId(aid);
        event.setBattery("NULL");
        event.setChannel(String.valueOf(taskInfo.getChannelId()));
        event.setTaskId(String.valueOf(mTaskId));
        event.setTimestamp(mCurrentTime);
        event.setTaskVersion(taskInfo.getTaskVersion());
        event.setSessionId(DeviceUtils.getSessionId(mContext));
        // The int task id concatenated with the string aid gives the same text String.valueOf
        // would, so the token input is task id, app id, NetError, construction time and
        // Constant.PRIVATE_KEY.
        event.setToken(StringUtils.md5(mTaskId + aid + NET_ERROR_KEY + mCurrentTime + Constant.PRIVATE_KEY));
        event.setType("2");
        event.setEventKey(NET_ERROR_KEY);

        // 构建error的json串
        JsonObject json = new JsonObject();
        String url = "http://" + mDomain + "/" + aid + "/login";
        json.addProperty("url", url);
        json.addProperty("rcd", "NULL");
        json.addProperty("nec", mNec);
        json.addProperty("nem", mNem);
        json.addProperty("nlb", "NULL");
        json.addProperty("nlv", "NULL");
        // 执行解析hoa
        long hoa = System.currentTimeMillis();
        InetAddress[] addrs = null;
        try {
            addrs = InetAddress.getAllByName(StringUtils.getHost(url));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        List<String> hoal = null;
        List<String> ipl = null;
        // hoal and ipl are filled in parallel, one host name and one address per resolved entry;
        // after a failed lookup both stay null.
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

        // Each local DNS value is added only when non-empty, so dnl lists zero, one or two
        // servers.
        if (!TextUtils.isEmpty(StringUtils.getLocalDNS1())) {
            dnsList.add(StringUtils.getLocalDNS1());
        }
        if (!TextUtils.isEmpty(StringUtils.getLocalDNS2())) {
            dnsList.add(StringUtils.getLocalDNS2());
        }
        json.addProperty("dnl", StringUtils.getStringFromList(dnsList));
        event.setNetw(json.toString());

        // 添加telnet结果作为hint
        String hint = telnet();
        Logger.d("hint = " + hint);
        event.setHint(hint);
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
        // The event is passed on for upload with the two report URLs in this order.
        UploadNetErrorEventTask task = new UploadNetErrorEventTask(mContext, urlList);
        task.execute(event);
    }
}
