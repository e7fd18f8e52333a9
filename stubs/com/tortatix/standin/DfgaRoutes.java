/*
 * STAND-IN: the analytics SDK's servers (com.tortatix.dfga): the client-log, monitor-log and
 * net-check upload hosts with their remote upload configs, and the ops (net-check) API. The SDK's
 * calls reach it as /<named host>/<path> once Constant.HOST_PROXY is set to StandInServer's url.
 * It keeps the events it receives and answers the ops queries from its own state: one game per
 * app id, game servers by name (the default "S1" is this server's own port, for telnet and ping of
 * 127.0.0.1), ping thresholds, and three client files whose official md5s it compares.
 */
package com.tortatix.standin;

import static com.tortatix.standin.StandInServer.md5;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public final class DfgaRoutes {
    public static final List<String> HOSTS = Arrays.asList("clientlog.telemetry.example", "analysis.gamestats.example",
            "log.telemetry.example", "log1.telemetry.example", "log2.telemetry.example", "log1.analytics.example",
            "log2.analytics.example", "ops.netcheck.example", "login.check.example");
    /** Events received, each with "_host" added; oldest first. */
    public static final List<JsonObject> EVENTS = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Hosts that answer "down" instead of a result. */
    public static final Set<String> DOWN = ConcurrentHashMap.newKeySet();
    /** Remote upload config per log host: {sendinterval, piecesize}. */
    public static final Map<String, int[]> CONFIGS = new ConcurrentHashMap<>();
    /** Game server name to "ip:port". */
    public static final Map<String, String> SERVERS = new ConcurrentHashMap<>();
    /** Client files served for the update check, by number; OFFICIAL holds what they should be. */
    public static final Map<String, String> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> OFFICIAL = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private DfgaRoutes() {
    }

    /** Installs the routes (again: state back to the defaults); returns the url for HOST_PROXY. */
    public static String install() {
        StandInServer server = StandInServer.get();
        EVENTS.clear();
        DOWN.clear();
        CONFIGS.clear();
        SERVERS.clear();
        SERVERS.put("S1", "127.0.0.1:" + server.port());
        for (String n : new String[] {"1", "2", "3"}) {
            FILES.put(n, "client file " + n);
            OFFICIAL.put(n, "client file " + n);
        }
        for (String host : HOSTS) {
            server.route("/" + host + "/", request -> serve(host, request.path.substring(host.length() + 1), request));
        }
        return server.url();
    }

    /** The events received with this event key. */
    public static List<JsonObject> events(String key) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (EVENTS) {
            for (JsonObject event : EVENTS) {
                if (key.equals(event.get("k").getAsString())) {
                    result.add(event);
                }
            }
        }
        return result;
    }

    private static StandInServer.Response serve(String host, String path, StandInServer.Request request) throws Exception {
        if (DOWN.contains(host)) {
            return StandInServer.Response.text("text/plain", "down");
        }
        String base = StandInServer.get().url();
        switch (path) {
            case "/rc":
            case "/rcwarn":
                JsonObject upload = new JsonParser().parse(new InputStreamReader("gzip".equals(request.header("Content-Encoding"))
                        ? new GZIPInputStream(new ByteArrayInputStream(request.body))
                        : new ByteArrayInputStream(request.body), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement event : upload.getAsJsonArray("events")) {
                    event.getAsJsonObject().addProperty("_host", host);
                    EVENTS.add(event.getAsJsonObject());
                }
                return json(result(0));
            case "/getconfig":
                int[] config = CONFIGS.getOrDefault(host, new int[] {60, 10});
                JsonObject data = new JsonObject();
                data.addProperty("tid", Integer.parseInt(request.param("tid")));
                data.addProperty("aid", request.param("aid"));
                data.addProperty("sendinterval", config[0]);
                data.addProperty("piecesize", config[1]);
                JsonObject answer = result(0);
                answer.add("data", data);
                return json(answer);
            case "/check":
                return StandInServer.Response.text("text/plain", "ok");
            case "/ops/sdkConfig":
                return ops(0, object("id", 1, "sdkName", "GameSDK", "checkUrl", base + "/login.check.example/check",
                        "domain", "login.check.example"));
            case "/ops/gameId":
                return ops(0, object("gameId", 1000 + Integer.parseInt(request.param("appId")), "gameName", "game"));
            case "/ops/gameServer":
                JsonArray servers = new JsonArray();
                String ipPort = SERVERS.get(request.param("serverName"));
                if (ipPort != null) {
                    servers.add(object("id", 1, "gameId", Integer.parseInt(request.param("gameId")), "serverName",
                            request.param("serverName"), "sysType", Integer.parseInt(request.param("sysType")), "ipPort", ipPort));
                }
                return ops(0, servers);
            case "/ops/gamePing":
                return ops(0, object("gameId", Integer.parseInt(request.param("gameId")), "times", 2, "maxDelay", 200,
                        "avgDelay", 150, "amplitude", 50, "droppedOut", 20));
            case "/ops/gameUpdateConfig":
                String files = base + "/ops.netcheck.example/files/";
                return ops(0, object("gameId", Integer.parseInt(request.param("gameId")), "domain", "ops.netcheck.example",
                        "clientUrl1", files + "1", "clientUrl2", files + "2", "clientUrl3", files + "3"));
            case "/ops/gameMd5Compare":
                List<String> official = new ArrayList<>();
                for (String n : new String[] {"1", "2", "3"}) {
                    official.add(md5(OFFICIAL.get(n)));
                }
                boolean same = String.join(",", official).equals(request.param("md5"));
                return ops(same ? 0 : 1, null);
            case "/ops/serverIps":
                JsonArray ips = new JsonArray();
                ips.add(object("id", 1, "name", "clientlog.telemetry.example", "ip", "127.0.0.1", "updateTime", ""));
                return ops(0, ips);
            default:
                if (path.startsWith("/files/") && FILES.containsKey(path.substring(7))) {
                    return StandInServer.Response.text("application/octet-stream", FILES.get(path.substring(7)));
                }
                return StandInServer.Response.status(404);
        }
    }

    private static JsonObject result(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", code);
        answer.addProperty("msg", code == 0 ? "ok" : "error");
        return answer;
    }

    private static StandInServer.Response ops(int code, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", code == 0 ? "success" : "fail");
        answer.add("result", result);
        return json(answer);
    }

    private static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static StandInServer.Response json(JsonObject answer) {
        return StandInServer.Response.json(answer.toString());
    }
}
