/*
 * STAND-IN: the game SDK's account server (com.evdavan.sdk.image.ApiUrls, /m/...). It signs a user
 * in from the request (secureLogin: username and password encrypted with the last 16 characters of
 * the app key, as ApiClient.login sends them; an unknown name is registered) and answers the calls
 * the SDK's core makes with state kept in memory. install() also installs the rest of that server
 * (SdkLoginRoutes, SdkMessageRoutes, SdkForumRoutes, SdkQrRoutes), so that each call the SDK makes
 * has its route; a path none of them serves answers 404. Point the SDK at it with the system
 * property evdavan.sdk.userHost (and evdavan.sdk.bbsHost) = url().
 */
package com.tortatix.standin;

import static com.tortatix.standin.StandInServer.map;

import com.google.gson.Gson;

import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SdkRoutes {

    /** A signed-up user of the stand-in. */
    public static final class User {
        public final long userId;
        public final String username;
        public String password;
        public String token;
        public String nickname;
        public String cellphone = "";
        public String email = "";
        /** Bound QQ and Weibo accounts. */
        public boolean qq, sina;

        User(long userId, String username, String password) {
            this.userId = userId;
            this.username = username;
            this.password = password;
            this.nickname = username;
        }
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Devices (by id) that have agreed to the terms. */
    private static final Set<String> AGREED = ConcurrentHashMap.newKeySet();
    private static final AtomicLong NEXT_ID = new AtomicLong(100001);
    private static final Gson GSON = new Gson();
    private static volatile String appKey;

    private SdkRoutes() {
    }

    /**
     * Installs the account server's routes and points the SDK's user and forum hosts at them;
     * appKey is the key the game passes to initAppInfo.
     */
    public static String install(String key) {
        appKey = key;
        StandInServer server = StandInServer.get();
        System.setProperty("evdavan.sdk.userHost", server.url());
        System.setProperty("evdavan.sdk.bbsHost", server.url());
        for (String path : new String[]{"/m/newApi/initConfig", "/m/newThird/getWebViewUrl", "/m/newApi/secureLogin",
                "/m/toKefu", "/m/newApi/sdkValidate", "/m/newApi/getUserInfo", "/m/newApi/changeNickName",
                "/m/newApi/getNewTipMsgUpdated", "/m/newApi/mobile/serviceTerms"}) {
            server.route(path, SdkRoutes::account);
        }
        SdkLoginRoutes.install();
        SdkMessageRoutes.install();
        SdkForumRoutes.install();
        SdkQrRoutes.install();
        return server.url();
    }

    /** Adds a user as if signed up before, with a token that a stored account can carry. */
    public static User addUser(String username, String password) {
        User user = new User(NEXT_ID.getAndIncrement(), username, password);
        user.token = "tk-" + user.userId + "-" + System.nanoTime();
        USERS.put(username, user);
        return user;
    }

    static StandInServer.Response account(StandInServer.Request r) throws Exception {
        String path = r.path;
        if (path.endsWith("/initConfig")) {
            // the terms are asked for until the device has agreed to them (serviceTerms)
            return ok(map("kefuSwitch", 1, "communitySwitch", 1, "loginOptionConfig", new int[]{1, 2},
                    "qqAppId", "qq-stand-in", "sinaAppKey", "sina-stand-in", "realNameType", 0,
                    "realNameInfo", "本游戏的实名认证为选填。",
                    "termsInfo", AGREED.contains(r.param("deviceId")) ? null : map(
                            "serviceTerms", "请公平游戏，不要把账号借给他人。",
                            "privacyPolicy", "我们只为运行游戏保存你的账号名、手机号和设备号。")));
        }
        if (path.endsWith("/mobile/serviceTerms")) {
            AGREED.add(r.param("deviceId"));
            return ok(null);
        }
        if (path.endsWith("/getWebViewUrl")) {
            String base = StandInServer.get().url() + "/m/third/";
            String home = StandInServer.get().url() + "/m/home";
            return ok(map("qqUrl", base + "qq?redirect=%s&ext2=%s", "sinaUrl", base + "sina?redirect=%s&ext2=%s",
                    "pwUrl", base + "pw?redirect=%s&ext2=%s", "qqLoginRedi", home, "qqBindRedi", home,
                    "qqCompRedi", home, "sinaLoginRedi", home, "sinaBindRedi", home, "sinaCompRedi", home,
                    "pwLoginRedi", home, "pwCompRedi", home));
        }
        if (path.endsWith("/secureLogin")) {
            String name = decrypt(r.param("username"));
            String password = decrypt(r.param("password"));
            User user = USERS.get(name);
            boolean isNew = user == null;
            if (isNew) {
                user = addUser(name, password);
            } else if (!user.password.equals(password)) {
                return fail(10002, "用户名或密码错误");
            }
            user.token = "tk-" + user.userId + "-" + System.nanoTime();
            Map<String, Object> account = accountJson(user);
            account.put("newLogin", isNew);
            return ok(account);
        }
        User user = byToken(r.param("userId"), r.param("token"));
        if (path.endsWith("/toKefu")) {
            return StandInServer.Response.text("text/html; charset=utf-8", "<html><body>客服中心</body></html>");
        }
        if (user == null) {
            return fail(10004, "登录已失效，请重新登录");
        }
        if (path.endsWith("/sdkValidate")) {
            return ok(map("email", user.email, "cellphone", user.cellphone, "source", 0));
        }
        if (path.endsWith("/getUserInfo")) {
            return ok(accountJson(user));
        }
        if (path.endsWith("/changeNickName")) {
            user.nickname = r.param("nickname");
            return ok(null);
        }
        if (path.endsWith("/getNewTipMsgUpdated")) {
            return ok(map("gapTime", 5, "showTime", 3, "cacheTime", 60, "tipsList", new Object[0]));
        }
        return StandInServer.Response.status(404);
    }

    static User byToken(String userId, String token) {
        for (User u : USERS.values()) {
            if (String.valueOf(u.userId).equals(userId) && u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> accountJson(User user) {
        return map("userId", user.userId, "token", user.token, "username", user.username,
                "nickname", user.nickname, "cellphone", user.cellphone, "email", user.email,
                "source", 0, "isActive", true, "havePwd", true, "secureScore", "60",
                "bindRelation", map("qq", user.qq, "sina", user.sina));
    }

    private static String decrypt(String base64) throws Exception {
        String key = appKey.substring(appKey.length() - 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
    }


    static StandInServer.Response ok(Object result) {
        Map<String, Object> body = map("code", 0, "message", "ok", "result", result);
        return StandInServer.Response.json(GSON.toJson(body));
    }

    static StandInServer.Response fail(int code, String message) {
        return StandInServer.Response.json(GSON.toJson(map("code", code, "message", message)));
    }
}
