/*
 * Records the result of a login check or an update check as a network event. The constructor
 * chosen sets the type: 3 for a login detail with its URL, or 4 for a list of update results. A
 * nec equal to 9000000 selects the NetCorrect key and any other value selects NetError.
 * doInBackground builds the event with a NetCheckBean hint; NetCorrect events are only stored,
 * while NetError events are stored, uploaded at once, and deleted by DeleteEventTask after the
 * server reports success.
 */
package com.tortatix.dfga.sdk.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.LoginCheckDetailResult;
import com.tortatix.dfga.sdk.bean.NetCheckBean;
import com.tortatix.dfga.sdk.bean.ServerResult;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.bean.UpdateCheckResult;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.TaskInfoManager;
import com.tortatix.dfga.sdk.net.JsonHelper;
import com.tortatix.dfga.sdk.net.NetCallbackWrapper;
import com.tortatix.dfga.sdk.net.NetService;
import com.tortatix.dfga.sdk.utils.AsyncTaskUtils;
import com.tortatix.dfga.sdk.utils.DeviceUtils;
import com.tortatix.dfga.sdk.utils.Logger;
import com.tortatix.dfga.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveNetCheckEventTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SaveEventTask";

    @SuppressLint("StaticFieldLeak")
    private Context mContext;

    private int mTaskId;
    private String mUserId;
    private String mType;
    private String mEventKey;
    private List<UpdateCheckResult> mUpdateCheckData;
    private LoginCheckDetailResult mLoginCheckDetailResult;
    private int mNec;
    private String mCurrentTime;
    private String mUrl;

    public SaveNetCheckEventTask(Context context, int taskId, String userId, int nec, List<UpdateCheckResult> data) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        this.mUserId = userId;
        this.mNec = nec;
        this.mType = "4";
        // For example nec 9000000 gives NetCorrect and nec 1 gives NetError; the key feeds both
        // the token and the save path.
        this.mEventKey = this.mNec == 9000000 ? "NetCorrect" : "NetError";
        this.mUpdateCheckData = data;
        mCurrentTime = String.valueOf(System.currentTimeMillis());
    }

    public SaveNetCheckEventTask(Context context, int taskId, String userId, String url, int nec, LoginCheckDetailResult data) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        this.mTaskId = taskId;
        this.mUserId = userId;
        this.mUrl = url;
        this.mNec = nec;
        // This form keeps the URL, which is written into netw only when non-empty.
        this.mType = "3";
        this.mEventKey = this.mNec == 9000000 ? "NetCorrect" : "NetError";
        this.mLoginCheckDetailResult = data;
        mCurrentTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.e("doInbackground");
        TaskInfo taskInfo = TaskInfoManager.getInstance().getTaskInfo(mContext, mTaskId);
        String taskId = String.valueOf(mTaskId);
        String aid = String.valueOf(taskInfo.getAid());
        String taskVersion = taskInfo.getTaskVersion();
        String sessionId = DeviceUtils.getSessionId(mContext);
        // The token is the MD5 of task id, app id, event key, construction time and
        // Constant.PRIVATE_KEY, in that order.
        String token = StringUtils.md5(taskId + aid + mEventKey + mCurrentTime + Constant.PRIVATE_KEY);

        // 初始化基本的数据bean
        final Event event = new Event();
        event.setAppId(aid);
        event.setTaskId(taskId);
        event.setTaskVersion(taskVersion);
        event.setEventKey(mEventKey);
        // 设置netw
        JSONObject jsonNetw = new JSONObject();
        // A JSONException while filling netw is printed, and whatever was put before it is still
        // used.
        try {
            if (!TextUtils.isEmpty(mUrl)) {
                jsonNetw.put("url", mUrl);
            }
            // nec is stored as a string, so 9000000 becomes "9000000" in the JSON.
            jsonNetw.put("nec", String.valueOf(mNec));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        event.setNetw(jsonNetw.toString());
        event.setSessionId(sessionId);
        event.setTimestamp(mCurrentTime);
        event.setToken(token);
        // 设置type和hint
        NetCheckBean netCheckBean = new NetCheckBean();
        netCheckBean.setUid(mUserId);
        // The type is set only when the matching payload is non-null; otherwise setType is not
        // called and the bean carries just the uid.
        if (TextUtils.equals(mType, "3") && mLoginCheckDetailResult != null) {
            event.setType("3");
            netCheckBean.setDetail(mLoginCheckDetailResult);
        } else {
            if (TextUtils.equals(mType, "4") && mUpdateCheckData != null) {
                event.setType("4");
                netCheckBean.setData(mUpdateCheckData);
            }
        }
        event.setHintJson(JsonHelper.toJson(netCheckBean));
        Logger.d(TAG, "save event hint: " + JsonHelper.toJson(netCheckBean));
        Logger.d(TAG, "save event: " + JsonHelper.toJson(event));
        // 保存埋点数据
        if (TextUtils.equals(mEventKey, "NetCorrect")) {
            // NetCorrect events are saved with one retry on failure and are left in the database.
            if (!DBManager.getInstance(mContext).saveEvent(event)) {
                Logger.e(TAG, "DfgaSDK save event error! event: " + event);
                DBManager.getInstance(mContext).saveEvent(event);
            }
        } else {
            if (TextUtils.equals(mEventKey, "NetError")) {
                // NetError events are saved once, unchecked, before the upload, so the row remains
                // if the upload fails.
                DBManager.getInstance(mContext).saveEvent(event);
                // The upload uses the first device record from the database and sends a list
                // holding only this event.
                final DeviceInfo firstDevice = DBManager.getInstance(mContext).getFirstDevice();
                List<Event> events = new ArrayList<>();
                events.add(event);
                NetService.uploadNetCheckErrorEvents(mContext, firstDevice, events, new NetCallbackWrapper<ServerResult>() {
                    @Override
                    public void onResponse(ServerResult serverResult) {
                        // A null response or any non-zero result counts as failure and leaves the
                        // stored row; only result 0 triggers deletion.
                        if (serverResult == null || serverResult.getResult() != 0) {
                            Logger.d("upload login/update log event failed.");
                        } else {
                            Logger.d("upload login/update log event success.");
                            // 删除数据库记录
                            AsyncTaskUtils.executeTask(new DeleteEventTask(SaveNetCheckEventTask.this.mContext, event));
                        }
                    }
                });
            }
        }
        return null;
    }
}
