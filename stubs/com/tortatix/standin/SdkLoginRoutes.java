/*
 * STAND-IN: the account-server calls of the game SDK's login and account screens that SdkRoutes
 * does not serve (country codes, codes by SMS and e-mail, code login, password reset, login page
 * addresses and the partner login page, QQ/Weibo token login, signed-in devices, real name,
 * activation codes, e-mail and phone binding, setting a password, a login validated without real
 * name (12004), a QQ/Weibo login that must bind a phone). Users are
 * SdkRoutes' users signed up through addUser, a code login or a QQ/Weibo token here (one user per
 * token); each code sent is kept per phone or e-mail, and lastCode() is what the message brings.
 */
package com.tortatix.standin;

import static com.tortatix.standin.SdkRoutes.USERS;
import static com.tortatix.standin.SdkRoutes.byToken;
import static com.tortatix.standin.SdkRoutes.fail;
import static com.tortatix.standin.SdkRoutes.ok;
import static com.tortatix.standin.StandInServer.map;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkLoginRoutes {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Users (by name) whose account is inactive until the activation code is entered. */
    private static final Map<String, String> ACTIVATION = new ConcurrentHashMap<>();
    /** Users (by name) without real name, and QQ/Weibo users with their platform (1 QQ, 2 Weibo). */
    private static final Set<String> NO_REAL_NAME = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> THIRD = new ConcurrentHashMap<>();
    /** Whether QQ/Weibo users without a phone must bind one when they log in. */
    public static volatile boolean bindPhoneOnThirdLogin;
    /** Devices each user (by id) is signed in on: this one (Android) and, from elsewhere, a PC. */
    private static final Map<Long, List<Map<String, Object>>> DEVICES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private SdkLoginRoutes() {
    }

    /** Installs these routes (SdkRoutes.install does). */
    static void install() {
        StandInServer server = StandInServer.get();
        server.route("/m/newApi/areaCode/list", r -> ok(new Object[]{
                map("id", "1", "name", "中国", "code", "86"),
                map("id", "2", "name", "中国香港", "code", "852"),
                map("id", "3", "name", "英国", "code", "44")}));
        server.route("/m/newApi/query/whetherSetPassword", r -> {
            SdkRoutes.User user = USERS.get(r.param("cellphone"));
            return ok(map("hasPassword", user != null && user.password != null));
        });
        server.route("/m/newApi/sendPhoneCaptchaWithOutLogin", r -> {
            CODES.put(r.param("cellphone"), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(null);
        });
        server.route("/m/newApi/checkPhoneCaptchaWithOutLogin", r -> {
            String code = CODES.get(r.param("cellphone"));
            return code != null && code.equals(r.param("captcha")) ? ok(null) : fail(10010, "验证码错误");
        });
        // A name already signed up answers 10008, as the forgot-password page expects.
        server.route("/m/newApi/checkRegisterUsername", r ->
                USERS.containsKey(r.param("username")) ? fail(10008, "该账号已注册") : ok(null));
        server.route("/m/newApi/sendEmailCaptchaWithOutLogin", r -> {
            CODES.put(r.param("email"), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(null);
        });
        server.route("/m/newApi/checkEmailCaptchaWithOutLogin", r -> {
            String code = CODES.get(r.param("email"));
            return code != null && code.equals(r.param("captcha")) ? ok(null) : fail(10010, "验证码错误");
        });
        server.route("/m/newApi/updatePwdByEmail", r -> newPassword(r.param("email"), r.param("newPwd")));
        server.route("/m/newApi/updatePwdByPhone", r -> newPassword(r.param("cellphone"), r.param("newPwd")));
        // Code login: the phone was verified just before; an unknown phone is signed up and asked
        // to set a password (setPwd).
        server.route("/m/newApi/sms/login", r -> {
            String phone = r.param("cellphone");
            SdkRoutes.User user = USERS.get(phone);
            boolean isNew = user == null;
            if (isNew) {
                user = addUser(phone, null);
                user.cellphone = phone;
            }
            user.token = "tk-" + user.userId + "-" + System.nanoTime();
            return ok(map("userId", user.userId, "token", user.token, "username", user.username,
                    "nickname", user.nickname, "cellphone", user.cellphone, "email", user.email,
                    "source", 0, "isActive", !ACTIVATION.containsKey(user.username), "havePwd", user.password != null,
                    "setPwd", isNew));
        });
        server.route("/m/newApi/createNewPassword", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            if (user == null) {
                return fail(10004, "登录已失效，请重新登录");
            }
            user.password = r.param("newPwd");
            return ok(null);
        });
        // A user without real name is answered 12004 with the contact info until it is submitted.
        server.route("/m/newApi/sdkValidate", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            return user != null && NO_REAL_NAME.contains(user.username) ? StandInServer.Response.json(GSON.toJson(map(
                    "code", 12004, "message", "请先完成实名认证", "result", map("email", user.email,
                    "cellphone", user.cellphone)))) : SdkRoutes.account(r);
        });
        // A third-party user who must bind a phone (bindPhoneOnThirdLogin) is told so until one is bound.
        server.route("/m/newApi/getUserInfo", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            return user != null && mustBindPhone(user) ? thirdAccount(user, false) : SdkRoutes.account(r);
        });
        // The partner (passport) login page: a form whose answer sends the browser on to /m/home
        // with the account in the query, as the SDK's web view expects.
        server.route("/m/third/", r -> {
            if (r.path.endsWith("/login")) {
                String name = r.param("username");
                SdkRoutes.User user = USERS.get(name);
                if (user == null) {
                    user = addUser(name, r.param("password"));
                } else if (!String.valueOf(user.password).equals(r.param("password"))) {
                    return page("<p>用户名或密码错误。</p>");
                }
                user.token = "tk-" + user.userId + "-" + System.nanoTime();
                String home = server.url() + "/m/home?userId=" + user.userId + "&username=" + user.username
                        + "&nickname=" + user.nickname + "&token=" + user.token + "&flag=3&isActive=true&error=0";
                return page("<script>location.href='" + home + "';</script><a id='home' href='" + home + "'>继续</a>");
            }
            return page("<form action='" + r.path + "/login' method='get'><input name='username'/>"
                    + "<input name='password' type='password'/><button>登录</button></form>");
        });
        server.route("/m/newApi/getOnLineDevices", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            return user == null ? fail(10004, "登录已失效，请重新登录") : ok(devices(user));
        });
        server.route("/m/newApi/offLineOneDevice", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            if (user == null) {
                return fail(10004, "登录已失效，请重新登录");
            }
            devices(user).removeIf(d -> d.get("deviceId").equals(r.param("offLineDeviceId")));
            return ok(null);
        });
        server.route("/m/newApi/activeGame", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            if (user == null || !String.valueOf(r.param("code")).equals(ACTIVATION.get(user.username))) {
                return fail(10011, "激活码错误");
            }
            ACTIVATION.remove(user.username);
            return ok(null);
        });
        // Binding an e-mail to a signed-in account: a code to the address, then the code binds it.
        server.route("/m/newApi/sendEmailCaptcha", r -> {
            if (byToken(r.param("userId"), r.param("token")) == null) {
                return fail(10004, "登录已失效，请重新登录");
            }
            CODES.put(r.param("email"), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(null);
        });
        // The code of the bound e-mail (verifying it before a change).
        server.route("/m/newApi/checkEmailCaptcha", r -> {
            String code = CODES.get(r.param("email"));
            return byToken(r.param("userId"), r.param("token")) == null ? fail(10004, "登录已失效，请重新登录")
                    : code != null && code.equals(r.param("captcha")) ? ok(null) : fail(10010, "验证码错误");
        });
        server.route("/m/newApi/checkEmailCaptchaAndBind", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            if (user == null) {
                return fail(10004, "登录已失效，请重新登录");
            }
            String code = CODES.get(r.param("newEmail"));
            if (code == null || !code.equals(r.param("captcha"))) {
                return fail(10010, "验证码错误");
            }
            user.email = r.param("newEmail");
            return ok(null);
        });
        // A code to a phone for a signed-in account: to bind it, or to verify the bound one (ForGame).
        StandInServer.Handler phoneCode = r -> {
            if (byToken(r.param("userId"), r.param("token")) == null) {
                return fail(10004, "登录已失效，请重新登录");
            }
            CODES.put(r.param("cellphone"), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(null);
        };
        server.route("/m/newApi/sendPhoneCaptcha", phoneCode);
        server.route("/m/newApi/sendPhoneCaptchaForGame", phoneCode);
        // The code of the bound phone (changing or verifying it).
        server.route("/m/newApi/checkPhoneCaptcha", r -> {
            String code = CODES.get(r.param("cellphone"));
            return byToken(r.param("userId"), r.param("token")) == null ? fail(10004, "登录已失效，请重新登录")
                    : code != null && code.equals(r.param("captcha")) ? ok(null) : fail(10010, "验证码错误");
        });
        server.route("/m/newApi/checkPhoneCaptchaAndBind", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            if (user == null) {
                return fail(10004, "登录已失效，请重新登录");
            }
            String code = CODES.get(r.param("newCellphone"));
            if (code == null || !code.equals(r.param("captcha"))) {
                return fail(10010, "验证码错误");
            }
            user.cellphone = r.param("newCellphone");
            return ok(null);
        });
        // Real-name verification of a signed-in account: the details are kept and handed back.
        server.route("/m/newApi/saveUserIdentification", r -> {
            SdkRoutes.User user = byToken(r.param("userId"), r.param("token"));
            if (user != null) {
                NO_REAL_NAME.remove(user.username);
            }
            return user == null ? fail(10004, "登录已失效，请重新登录") : ok(map("realName", r.param("realName"),
                    "idNumber", r.param("idNumber"), "needCheck", false, "contactInfo", r.param("contactInfo")));
        });
        server.route("/m/newThird/qqNativeLogin", r -> thirdLogin("qq", r.param("accessToken")));
        server.route("/m/newThird/weiboNativeLogin", r -> thirdLogin("weibo", r.param("accessToken")));
    }


    private static List<Map<String, Object>> devices(SdkRoutes.User user) {
        return DEVICES.computeIfAbsent(user.userId, id -> new CopyOnWriteArrayList<>(Arrays.asList(
                map("deviceId", "android-" + id, "deviceName", "安卓手机", "deviceType", 2),
                map("deviceId", "pc-" + id, "deviceName", "办公室电脑", "deviceType", 4))));
    }

    /** A new password for the account whose code was just verified; signs it in. */
    private static StandInServer.Response newPassword(String name, String password) {
        SdkRoutes.User user = USERS.get(name);
        if (user == null) {
            return fail(10009, "用户不存在");
        }
        user.password = password;
        user.token = "tk-" + user.userId + "-" + System.nanoTime();
        return ok(map("userId", user.userId, "token", user.token, "username", user.username,
                "nickname", user.nickname, "email", user.email, "source", 0, "isActive", true));
    }

    /** Signs in (signing up on first sight) the user of a QQ or Weibo access token. */
    private static StandInServer.Response thirdLogin(String site, String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            return fail(10017, "登录已失效，请重新登录");
        }
        String name = site + "_" + Integer.toHexString(accessToken.hashCode());
        SdkRoutes.User user = USERS.get(name);
        boolean isNew = user == null;
        if (isNew) {
            user = addUser(name, null);
        }
        THIRD.put(name, site.equals("qq") ? 1 : 2);
        user.qq |= site.equals("qq");
        user.sina |= site.equals("weibo");
        user.token = "tk-" + user.userId + "-" + System.nanoTime();
        return thirdAccount(user, isNew);
    }

    private static StandInServer.Response thirdAccount(SdkRoutes.User user, boolean isNew) {
        return ok(map("userId", user.userId, "token", user.token, "username", user.username,
                "nickname", user.nickname, "cellphone", user.cellphone, "source", THIRD.get(user.username),
                "isActive", true, "newLogin", isNew, "setThirdCellphone", mustBindPhone(user),
                "bindRelation", map("qq", user.qq, "sina", user.sina)));
    }

    private static boolean mustBindPhone(SdkRoutes.User user) {
        return bindPhoneOnThirdLogin && THIRD.containsKey(user.username) && user.cellphone.isEmpty();
    }

    /** A user signed up before (SdkRoutes.addUser). */
    public static SdkRoutes.User addUser(String username, String password) {
        return SdkRoutes.addUser(username, password);
    }

    /** Makes the user's account inactive (code login says so) until the code is entered. */
    public static void requireActivation(String username, String code) {
        ACTIVATION.put(username, code);
    }

    /** Leaves the user's account without real name (validating it answers 12004) until one is submitted. */
    public static void requireRealName(String username) {
        NO_REAL_NAME.add(username);
    }

    /** The last code sent to the phone (what the SMS brings). */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    private static StandInServer.Response page(String body) {
        return StandInServer.Response.text("text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }


}
