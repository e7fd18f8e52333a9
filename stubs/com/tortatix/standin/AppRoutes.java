/*
 * STAND-IN: the app's servers (the passport open API and its mirror, the forum plugin API, the app
 * server's upgrade file). Users, their tickets and tokens, games and threads live in memory; the
 * passport makes its own RSA key pair, hands out the public key and checks the encrypted password
 * against its users. Routes: /openapi/, /openapi-mirror/, /bbs/, /app/ (see ApiServiceManager).
 */
package com.tortatix.standin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public final class AppRoutes {

    /** Codes the app reads: 0 success, 1002 login needed, 1003 wrong account, 1004 no more data. */
    public static final int OK = 0, NOT_LOGGED_IN = 1002, BAD_LOGIN = 1003, NO_MORE = 1004;

    private static final Gson GSON = new Gson();
    private static boolean installed;
    private static KeyPair keys;
    private static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, Map<String, Object>> users = new HashMap<>();
    private static final Map<String, String> tickets = new HashMap<>();
    private static final List<Map<String, Object>> games = new ArrayList<>();
    static final Map<String, List<Map<String, Object>>> threads = new HashMap<>();
    private static int upgradeVersionCode = 1;
    private static String upgradeVersionName = "1.0";

    private AppRoutes() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        addUser("player", "secret123");
        String[] names = {"星河传说", "机甲战记", "幻境物语", "极速赛车"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("fid", String.valueOf(i + 1));
            game.put("name", names[i]);
            game.put("icon", "");
            game.put("bg", "");
            // the shop knows the same games by the same numbers; a gift-pack activation sends it
            game.put("tortatixGameId", i + 1);
            games.add(game);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int t = 0; t < 12; t++) {
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("tid", (i + 1) + "0" + t);
                post.put("uid", "1");
                post.put("author", "player");
                post.put("subject", names[i] + " 帖子 " + (t + 1));
                post.put("summary", "内容 " + (t + 1));
                post.put("postTime", 1700000000L - t * 3600L);
                // the category (types below) and the time of the last reply, which the sort by reply reads
                post.put("typeid", String.valueOf(1 + t % 2));
                post.put("lastpost", 1700000000L - t * 3600L + t % 3 * 5400L);
                post.put("likes", 0);
                post.put("shares", 0);
                post.put("replies", t);
                post.put("views", 10 * t);
                post.put("liked", false);
                list.add(post);
            }
            threads.put(String.valueOf(i + 1), list);
        }
        StandInServer server = StandInServer.get();
        server.route("/openapi/", AppRoutes::openApi);
        server.route("/openapi-mirror/", AppRoutes::openApiMirror);
        server.route("/bbs/", AppRoutes::forum);
        server.route("/app/", AppRoutes::appServer);
    }

    public static synchronized void addUser(String username, String password) {
        passwords.put(username, password);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", (long) (users.size() + 1));
        user.put("username", username);
        user.put("grouptitle", "新手上路");
        user.put("credits", "0");
        user.put("avatar", "");
        user.put("is_push", 1);
        users.put(username, user);
    }

    /** The newest version the upgrade file names (the app itself is versionCode 1). */
    public static synchronized void setUpgrade(int versionCode, String versionName) {
        upgradeVersionCode = versionCode;
        upgradeVersionName = versionName;
    }

    static StandInServer.Response answer(int code, String msg, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("result", result);
        return StandInServer.Response.json(GSON.toJson(body));
    }

    private static synchronized StandInServer.Response openApi(StandInServer.Request r) {
        if (r.path.endsWith("/getLoginPasswdEncPubKey")) {
            return answer(OK, "ok", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        }
        return StandInServer.Response.status(404);
    }

    private static synchronized StandInServer.Response openApiMirror(StandInServer.Request r) throws Exception {
        if (!r.path.endsWith("/appApi/appPasswdLoginNoSecure")) {
            return StandInServer.Response.status(404);
        }
        String username = r.param("username");
        String password;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            password = new String(cipher.doFinal(Base64.getMimeDecoder().decode(r.param("password"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return answer(BAD_LOGIN, "密码无法解密", null);
        }
        if (username == null || !password.equals(passwords.get(username))) {
            return answer(BAD_LOGIN, "账号或密码错误", null);
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, username);
        return answer(OK, "ok", ticket);
    }

    static Map<String, Object> userByToken(StandInServer.Request r) {
        String token = r.param("token");
        for (Map<String, Object> user : users.values()) {
            if (token != null && token.equals(user.get("token"))) {
                return user;
            }
        }
        return null;
    }

    static synchronized StandInServer.Response forum(StandInServer.Request r) {
        String act = r.param("act");
        Map<String, Object> me = userByToken(r);
        switch (act == null ? "" : act) {
            case "login": {
                String username = tickets.remove(r.param("ticket"));
                if (username == null || !username.equals(r.param("username"))) {
                    return answer(BAD_LOGIN, "票据无效", null);
                }
                Map<String, Object> user = users.get(username);
                user.put("token", UUID.randomUUID().toString());
                return answer(OK, "ok", user);
            }
            case "game_list":
                return answer(OK, "ok", games);
            case "thread_list": {
                List<Map<String, Object>> all = threads.get(r.param("fid"));
                if (all == null) {
                    return answer(NO_MORE, "没有更多了", null);
                }
                // the category's threads (all for no typeid or 0), newest post first (type 0) or newest reply first (1)
                String typeId = "0".equals(r.param("typeid")) ? null : r.param("typeid");
                String sortKey = "1".equals(r.param("type")) ? "lastpost" : "postTime";
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> post : all) {
                    if (typeId == null || typeId.equals(post.get("typeid"))) {
                        list.add(post);
                    }
                }
                list.sort((a, b) -> Long.compare(((Number) b.get(sortKey)).longValue(), ((Number) a.get(sortKey)).longValue()));
                int offset = Integer.parseInt(r.param("down_offset") == null ? "0" : r.param("down_offset"));
                if (offset >= list.size()) {
                    return answer(NO_MORE, "没有更多了", null);
                }
                int end = Math.min(offset + 10, list.size());
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("down_offset", String.valueOf(end));
                page.put("commonThreads", list.subList(offset, end));
                Map<String, Object> pin = new LinkedHashMap<>();
                pin.put("tid", all.get(0).get("tid"));
                pin.put("subject", "置顶: " + all.get(0).get("subject"));
                page.put("pinThreads", offset == 0 ? List.of(pin) : List.of());
                page.put("types", List.of(Map.of("title", "攻略", "typeid", "1"), Map.of("title", "讨论", "typeid", "2")));
                page.put("ad", offset == 0 ? List.of(Map.of("title", "活动", "src", StandInServer.get().url() + "/web/ad.png",
                        "href", StandInServer.get().url() + "/web/ad.html")) : List.of());
                return answer(OK, "ok", page);
            }
            case "thread_notify":
                return answer(OK, "ok", 0);
            case "thread_praise":
            case "thread_share": {
                if (me == null && act.equals("thread_praise")) {
                    return answer(NOT_LOGGED_IN, "请先登录", null);
                }
                for (List<Map<String, Object>> list : threads.values()) {
                    for (Map<String, Object> post : list) {
                        if (post.get("tid").equals(r.param("tid"))) {
                            String key = act.equals("thread_praise") ? "likes" : "shares";
                            post.put(key, ((Number) post.get(key)).intValue() + 1);
                            if (act.equals("thread_praise")) {
                                post.put("liked", true);
                            }
                        }
                    }
                }
                return answer(OK, "ok", null);
            }
            case "user_info":
            case "user_verify":
                return me == null ? answer(NOT_LOGGED_IN, "请先登录", null) : answer(OK, "ok", me);
            case "is_push":
                if (me == null) {
                    return answer(NOT_LOGGED_IN, "请先登录", null);
                }
                me.put("is_push", Integer.parseInt(r.param("is_push")));
                return answer(OK, "ok", null);
            case "logout":
                if (me != null) {
                    me.remove("token");
                }
                return answer(OK, "ok", null);
            default:
                return answer(NO_MORE, "没有更多了", null);
        }
    }

    private static synchronized StandInServer.Response appServer(StandInServer.Request r) {
        if (r.path.endsWith("/bbsapp/android/phoneversion.json")) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("versionCode", upgradeVersionCode);
            info.put("versionName", upgradeVersionName);
            info.put("content", "更新内容");
            info.put("url", StandInServer.get().url() + "/app/download/app-" + upgradeVersionName + ".apk");
            return StandInServer.Response.json(GSON.toJson(info));
        }
        if (r.path.startsWith("/app/download/")) {
            return new StandInServer.Response(200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 3, 4});
        }
        return StandInServer.Response.status(404);
    }
}
