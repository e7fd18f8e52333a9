package com.tortatix.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.ConfigResult;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.ServerIp;
import com.tortatix.dfga.sdk.bean.ServerResult;
import com.tortatix.dfga.sdk.bean.TaskInfo;
import com.tortatix.dfga.sdk.common.Constant;
import com.tortatix.dfga.sdk.manager.GetConfigCallback;
import com.tortatix.dfga.sdk.manager.UpdateConfigCallback;
import com.tortatix.dfga.sdk.netcheck.bean.GamePingCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameServerBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.NewCfgGameBean;
import com.tortatix.dfga.sdk.netcheck.bean.OpsResult;
import com.tortatix.dfga.sdk.netcheck.bean.SdkConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Every server call of the SDK: the upload configs (client and monitor log hosts), the server ip
 * list and the ops (net-check) queries on Constant.OPS_HOST, and the event uploads. Uploads post
 * {"device": DeviceInfo, "events": [Event]} as JSON (gzip where asked) with ?tid=&aid=; answers
 * are ServerResult ({"Result": 0} is success) or OpsResult ({"code": 0} is success).
 */
public class NetService {

    /** A named host's url, or its path on Constant.HOST_PROXY where that is set. */
    static String route(String url) {
        return Constant.HOST_PROXY == null ? url : url.replaceFirst("^https?://", Constant.HOST_PROXY + "/");
    }

    private static UrlBuilder ops(String query) {
        return new UrlBuilder(Constant.OPS_HOST + "/ops/" + query);
    }

    private static String get(UrlBuilder url) {
        return new DfgaHttpEngine(route(url.build()), DfgaHttpEngine.HttpMethod.GET).execute();
    }

    public static void getClientLogConfig(TaskInfo taskInfo, UpdateConfigCallback update, GetConfigCallback finished) {
        getConfig(DownloadParams.getClientLogConfigUrl(), taskInfo, update, finished);
    }

    public static void getMonitorLogConfig(TaskInfo taskInfo, UpdateConfigCallback update, GetConfigCallback finished) {
        getConfig(DownloadParams.getMonitorLogConfigUrl(), taskInfo, update, finished);
    }

    /**
     * The interval codes of IntervalConfig stop the upload (and clear the log); any other config
     * is applied. finished runs after every answer, also a failed one.
     */
    private static void getConfig(String url, final TaskInfo taskInfo, final UpdateConfigCallback update,
                                  final GetConfigCallback finished) {
        String full = new UrlBuilder(url).add("tid", taskInfo.getTid()).add("aid", taskInfo.getAid()).build();
        new DfgaHttpEngine(route(full), DfgaHttpEngine.HttpMethod.GET).enqueue(new NetCallbackWrapper<String>() {
            @Override
            public void onResponse(String json) {
                ConfigResult result = JsonHelper.parseJson(json, ConfigResult.class);
                if (result != null && result.getResult() == 0 && result.getData() != null) {
                    int interval = result.getData().getInterval();
                    if (interval == Constant.IntervalConfig.INTERVAL_CODE_STOP_ALL) {
                        update.stopUploadLog();
                    } else if (interval == Constant.IntervalConfig.INTERVAL_CODE_STOP_UPLOAD_AND_CLEAR) {
                        update.stopUploadLog();
                        update.clearLog();
                    } else {
                        update.updateConfig(result.getData());
                    }
                }
                finished.getConfigFinished(taskInfo.getTid());
            }
        });
    }

    public static void getNewConfigServerIps(final NetCallback<List<ServerIp>> callback) {
        new DfgaHttpEngine(route(ops("serverIps").build()), DfgaHttpEngine.HttpMethod.GET).enqueue(new NetCallback<String>() {
            @Override
            public void onResponse(String json) {
                OpsResult<List<ServerIp>> result = JsonHelper.parseJson(json, new TypeToken<OpsResult<List<ServerIp>>>() {
                });
                if (result != null && result.isSuccess()) {
                    callback.onResponse(result.getResult());
                } else {
                    callback.onError(new IOException("server ip query failed"));
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public static OpsResult<SdkConfig> querySdkConfigSync(String taskId) {
        return JsonHelper.parseJson(get(ops("sdkConfig").add("taskId", taskId)), new TypeToken<OpsResult<SdkConfig>>() {
        });
    }

    public static OpsResult<NewCfgGameBean> queryGameIdSync(String appId, String taskId) {
        return JsonHelper.parseJson(get(ops("gameId").add("appId", appId).add("taskId", taskId)),
                new TypeToken<OpsResult<NewCfgGameBean>>() {
                });
    }

    public static OpsResult<List<GameServerBean>> queryGameServerSync(String serverName, int gameId, String sysType) {
        return JsonHelper.parseJson(get(ops("gameServer").add("serverName", serverName).add("gameId", gameId)
                .add("sysType", sysType)), new TypeToken<OpsResult<List<GameServerBean>>>() {
        });
    }

    public static OpsResult<GamePingCfgBean> gamePingSync(int gameId) {
        return JsonHelper.parseJson(get(ops("gamePing").add("gameId", gameId)), new TypeToken<OpsResult<GamePingCfgBean>>() {
        });
    }

    public static OpsResult<GameUpdateCfgBean> queryGameUpdateConfigSync(int gameId) {
        return JsonHelper.parseJson(get(ops("gameUpdateConfig").add("gameId", gameId)),
                new TypeToken<OpsResult<GameUpdateCfgBean>>() {
                });
    }

    /** The server compares the md5s of the downloaded client files with its own (code 0: equal). */
    public static OpsResult<Object> gameMd5CompareSync(int gameId, List<String> md5s) {
        return JsonHelper.parseJson(get(ops("gameMd5Compare").add("gameId", gameId).add("md5", TextUtils.join(",", md5s))),
                new TypeToken<OpsResult<Object>>() {
                });
    }

    /** True when the login-check url answers below 400. */
    public static boolean checkUrlSync(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                return connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Client log (rc) events. */
    public static ServerResult uploadEventsSync(Context context, DeviceInfo device, List<Event> events) {
        return uploadEventsSync(context, DownloadParams.getUploadEventUrl(), device, events, true);
    }

    public static ServerResult uploadEventsSync(Context context, String url, DeviceInfo device, List<Event> events,
                                                boolean isGzip) {
        return JsonHelper.parseJson(upload(context, url, device, events, isGzip).execute(), ServerResult.class);
    }

    /** Monitor log: the NetCorrect events of uploadNetCorrect and gameLoginCorrect. */
    public static ServerResult uploadNetRequestSuccessEventSync(Context context, DeviceInfo device, List<Event> events) {
        return uploadEventsSync(context, DownloadParams.CdnUrl.CDN_URL1, device, events, true);
    }

    /** Login and update check results (types 3 and 4). */
    public static ServerResult uploadNetCheckCorrectEventsSync(Context context, DeviceInfo device, List<Event> events) {
        return uploadEventsSync(context, DownloadParams.getNetCheckCDN(), device, events, true);
    }

    public static void uploadNetCheckErrorEvents(Context context, DeviceInfo device, List<Event> events,
                                                 final NetCallback<ServerResult> callback) {
        upload(context, DownloadParams.getNetCheckCDN(), device, events, true).enqueue(new NetCallback<String>() {
            @Override
            public void onResponse(String json) {
                callback.onResponse(JsonHelper.parseJson(json, ServerResult.class));
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    private static DfgaHttpEngine upload(Context context, String url, DeviceInfo device, List<Event> events,
                                         boolean isGzip) {
        String body = "{\"device\":" + (device == null ? "null" : JsonHelper.toJson(device))
                + ",\"events\":" + JsonHelper.toJson(events) + "}";
        return new DfgaHttpEngine(route(DownloadParams.addTidAid(url, context)), DfgaHttpEngine.HttpMethod.POST, isGzip)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setPostBody(body);
    }
}
