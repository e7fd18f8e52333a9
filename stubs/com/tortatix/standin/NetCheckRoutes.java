/*
 * STAND-IN: the ops server of the network check (com.sellemex): games and their servers, the SDK,
 * ping and update configs, work orders and the check reports. One game ("游戏一", id 1) with one
 * server whose ip:port is this stand-in server itself; the SDK domain is localhost; the client
 * files are served here (game 2's are missing), and their MD5s are compared with the ones sent.
 * State in memory.
 */
package com.tortatix.standin;

import static com.tortatix.standin.StandInServer.md5;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetCheckRoutes {

    private static final String PREFIX = "/netcheck";
    private static final AtomicInteger nextOrder = new AtomicInteger(1);

    private NetCheckRoutes() {
    }

    /** Routes /netcheck/ on the stand-in server; returns the base url for OpsApiClient.baseUrl. */
    public static String install() {
        StandInServer server = StandInServer.get();
        server.route(PREFIX + "/", NetCheckRoutes::answer);
        return server.url() + PREFIX;
    }

    private static StandInServer.Response answer(StandInServer.Request request) throws Exception {
        String base = StandInServer.get().url() + PREFIX;
        String path = request.path.substring(PREFIX.length());
        if (path.startsWith("/files/")) {
            String n = path.substring(7);
            return n.matches("[123]") ? StandInServer.Response.text("text/plain", file(n)) : StandInServer.Response.status(404);
        }
        switch (path) {
            case "/login/check":
                return StandInServer.Response.text("text/plain", "ok");
            case "/game/online":
                return ok(new JSONArray().put(new JSONObject().put("id", 1).put("gameName", "游戏一")));
            case "/server/all":
            case "/server/query":
                JSONArray servers = new JSONArray();
                String name = request.param("serverName");
                if ("1".equals(request.param("gameId")) && (name == null || "S1".contains(name))) {
                    servers.put(new JSONObject().put("id", 11).put("gameId", 1).put("serverName", "S1")
                            .put("sysType", 2).put("ipPort", "127.0.0.1:" + StandInServer.get().port()));
                }
                return ok(servers);
            case "/sdk":
                return ok(new JSONObject().put("id", 7).put("sdkName", "GameSDK").put("domain", "localhost")
                        .put("checkUrl", base + "/login/check"));
            case "/game/ping":
                return ok(new JSONObject().put("gameId", 1).put("times", 1).put("maxDelay", 200)
                        .put("avgDelay", 150).put("droppedOut", 20));
            case "/game/update":
                // Game 2's client files are missing, so its update check fails.
                String files = base + ("2".equals(request.param("gameId")) ? "/files/missing" : "/files/");
                return ok(new JSONObject().put("gameId", 1).put("domain", "localhost").put("clientUrl1", files + "1")
                        .put("clientUrl2", files + "2").put("clientUrl3", files + "3"));
            case "/game/update/compare":
                String expected = md5(file("1")) + "," + md5(file("2")) + "," + md5(file("3"));
                return result(expected.equals(request.param("md5")) ? 0 : 1, null);
            case "/order/add":
                boolean complete = request.param("phoneNumber") != null && request.param("gameId") != null
                        && request.param("questionType") != null;
                return result(complete ? 0 : 1, complete ? nextOrder.getAndIncrement() : null);
            case "/dc/add":
            case "/game/update/data":
                return result(request.param("gameId") != null && request.param("workOrderId") != null ? 0 : 99, null);
            default:
                return StandInServer.Response.status(404);
        }
    }

    private static String file(String n) {
        return "client file " + n;
    }

    private static StandInServer.Response ok(Object result) throws Exception {
        return result(0, result);
    }

    private static StandInServer.Response result(int code, Object result) throws Exception {
        JSONObject out = new JSONObject().put("code", code).put("message", code == 0 ? "" : "refused");
        if (result != null) {
            out.put("result", result);
        }
        return StandInServer.Response.json(out.toString());
    }
}
