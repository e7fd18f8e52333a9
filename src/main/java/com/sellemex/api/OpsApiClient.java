package com.sellemex.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sellemex.bean.GameBean;
import com.sellemex.bean.GamePingCfgBean2;
import com.sellemex.bean.GameServerBean;
import com.sellemex.bean.GameUpdateCfgBean;
import com.sellemex.bean.ResponseBean;
import com.sellemex.utils.JsonUtils;
import com.tortatix.dfga.sdk.netcheck.bean.SdkConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ops (work order and network check) server's API: form POSTs answered with
 * {"code", "message", "result"}.
 */
public class OpsApiClient {

    /** The ops server; a placeholder that the start command (or a test) points at the real one. */
    public static String baseUrl = "http://ops.example/netcheck";

    private final Context context;
    private final HttpPostClient client = new HttpPostClient();
    private static final OkHttpClient HTTP = new OkHttpClient();

    public OpsApiClient(Context context) {
        this.context = context;
    }

    private <T> T post(String path, Map<String, String> params, TypeToken<T> type) {
        HttpRequest request = HttpRequest.createWithHeaders(context, baseUrl + path, (short) 0, params);
        return request == null ? null : JsonUtils.parseJson(client.post(request), type);
    }

    private static Map<String, String> params(Object... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return params;
    }

    public ResponseBean<List<GameBean>> getOnlineGame() {
        return post("/game/online", params(), new TypeToken<ResponseBean<List<GameBean>>>() { });
    }

    public ResponseBean<List<GameServerBean>> queryAllGameServer(int gameId, String sysType) {
        return post("/server/all", params("gameId", gameId, "sysType", sysType),
                new TypeToken<ResponseBean<List<GameServerBean>>>() { });
    }

    public ResponseBean<List<GameServerBean>> queryGameServer(String serverName, int gameId, String sysType) {
        return post("/server/query", params("serverName", serverName, "gameId", gameId, "sysType", sysType),
                new TypeToken<ResponseBean<List<GameServerBean>>>() { });
    }

    public ResponseBean<SdkConfig> getSdk(int gameId) {
        return post("/sdk", params("gameId", gameId), new TypeToken<ResponseBean<SdkConfig>>() { });
    }

    public ResponseBean<GameUpdateCfgBean> getGameUpdate(int gameId) {
        return post("/game/update", params("gameId", gameId), new TypeToken<ResponseBean<GameUpdateCfgBean>>() { });
    }

    public ResponseBean<GamePingCfgBean2> getGamePing(int gameId) {
        return post("/game/ping", params("gameId", gameId), new TypeToken<ResponseBean<GamePingCfgBean2>>() { });
    }

    /** Adds a work order; the result is its id. */
    public ResponseBean<Integer> orderAdd(Map<String, String> params) {
        return post("/order/add", params, new TypeToken<ResponseBean<Integer>>() { });
    }

    /** Uploads a login check report. */
    public ResponseBean dcAdd(Map<String, String> params) {
        return post("/dc/add", params, new TypeToken<ResponseBean<Object>>() { });
    }

    /** Compares the MD5s of the downloaded client files with the server's; code 0 means the same. */
    public ResponseBean gameUpdateCompare(int gameId, List<String> md5s) {
        return post("/game/update/compare", params("gameId", gameId, "md5", TextUtils.join(",", md5s)),
                new TypeToken<ResponseBean<Object>>() { });
    }

    /** Uploads an update check report. */
    public ResponseBean gameUpdateData(Map<String, String> params) {
        return post("/game/update/data", params, new TypeToken<ResponseBean<Object>>() { });
    }

    /** True when the url answers with a success status. */
    public boolean checkUrl(String url) {
        try (Response response = get(url)) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }

    /** The body at url, or null when it cannot be fetched. */
    public byte[] httpGet(String url) {
        try (Response response = get(url)) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Response get(String url) throws IOException {
        return HTTP.newCall(new Request.Builder().url(url).build()).execute();
    }
}
