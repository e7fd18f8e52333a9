/*
 * STAND-IN: the game SDK's pay server (com.evdavan.pay.api.ApiUrls: /m/newCharge/v1 places an order,
 * /m/newCharge/wx/v2 is the pay page, /m/charge/ret the page it ends on) and its static host
 * (/v2/wxPay/wxPay.json, the WeChat pay plugin's config, and the plugin file). Every answer is
 * computed from the signed request (sign = MD5 of the signed values sorted by key + app key; a
 * token is the account stand-in's "tk-<userId>-..."). Orders stay in memory, unpaid unless a
 * test's own call to setPaid marks one paid. The pay page hands the order to the app's JS bridge
 * RSA-encrypted with this server's own private key; install() points the app at this server and
 * its public key with the system properties evdavan.pay.baseUrl, evdavan.pay.staticHost and
 * evdavan.pay.publicKey.
 */
package com.tortatix.standin;

import static com.tortatix.standin.SdkRoutes.fail;
import static com.tortatix.standin.SdkRoutes.ok;
import static com.tortatix.standin.StandInServer.map;
import static com.tortatix.standin.StandInServer.md5;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class PayRoutes {

    /** An order placed through /m/newCharge/v1. */
    public static final class Order {
        public final long orderId;
        public final long userId;
        public final int amount;
        public final String appOrder;
        public final String desc;
        public volatile boolean paid;

        Order(long orderId, long userId, int amount, String appOrder, String desc) {
            this.orderId = orderId;
            this.userId = userId;
            this.amount = amount;
            this.appOrder = appOrder;
            this.desc = desc;
        }
    }

    /** The WeChat pay plugin's signing certificate and file as this server describes them. */
    public static final byte[] PLUGIN_CERT = "stand-in WeChat pay plugin certificate".getBytes(StandardCharsets.UTF_8);
    public static final int PLUGIN_VERSION_CODE = 3;
    private static final byte[] PLUGIN_FILE = "stand-in WeChat pay plugin package".getBytes(StandardCharsets.UTF_8);
    /** Parameters the SDK adds after signing; they are not part of the sign. */
    private static final List<String> UNSIGNED = Arrays.asList("sign", "deviceType", "systemType", "plugin", "sdkVersion");

    private static final Map<Long, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(880001);
    private static final Gson GSON = new Gson();
    private static volatile String appKey;
    private static KeyPair keys;

    private PayRoutes() {
    }

    /** Installs the routes and points the pay part at them; appKey is the game's app key. */
    public static synchronized String install(String key) throws Exception {
        appKey = key;
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        StandInServer server = StandInServer.get();
        server.route("/m/newCharge/", PayRoutes::charge);
        server.route("/m/charge/ret", r -> html("<section class=\"done\">返回游戏</section>"));
        server.route("/v2/wxPay/wxPay.json", r -> StandInServer.Response.json(GSON.toJson(map(
                "signature", md5(PLUGIN_CERT), "versionCode", String.valueOf(PLUGIN_VERSION_CODE),
                "md5", md5(PLUGIN_FILE), "downloadUrl", server.url() + "/pay-plugin/WeChatPayPlugin.apk"))));
        server.route("/pay-plugin/", r -> new StandInServer.Response(200, "application/vnd.android.package-archive", PLUGIN_FILE));
        System.setProperty("evdavan.pay.baseUrl", server.url());
        System.setProperty("evdavan.pay.staticHost", server.url());
        System.setProperty("evdavan.pay.publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return server.url();
    }

    /** Test use only: marks an order paid, as the payment channel's notice would. */
    public static void setPaid(long orderId) {
        ORDERS.get(orderId).paid = true;
    }

    public static Order order(long orderId) {
        return ORDERS.get(orderId);
    }

    private static StandInServer.Response charge(StandInServer.Request r) throws Exception {
        Map<String, String> params = new TreeMap<>(r.query);
        params.putAll(r.form);
        boolean signed = md5((joinSigned(params) + appKey).getBytes(StandardCharsets.UTF_8)).equals(params.get("sign"));
        String userId = params.get("userId");
        String token = params.get("token");
        boolean tokenOk = userId != null && token != null && token.startsWith("tk-" + userId + "-");
        if (r.path.equals("/m/newCharge/v1")) {
            if (!signed) {
                return fail(1, "签名错误");
            }
            if (!tokenOk) {
                return fail(10004, "登录已失效，请重新登录");
            }
            int amount = (int) parseLong(params.get("amount"));
            if (amount <= 0) {
                return fail(1, "金额必须大于0");
            }
            Order order = new Order(NEXT_ORDER.getAndIncrement(), Long.parseLong(userId), amount,
                    params.get("appOrder"), params.get("desc"));
            ORDERS.put(order.orderId, order);
            return ok(map("orderId", order.orderId));
        }
        if (r.path.equals("/m/newCharge/wx/v2")) {
            Order order = ORDERS.get(parseLong(params.get("orderId")));
            if (!signed || order == null) {
                return html("<section class=\"error\">请求有误</section>");
            }
            if (!tokenOk || order.userId != Long.parseLong(userId)) {
                return html("<section class=\"error\">请重新登录</section>"
                        + "<script>window.pay.callbackOnTokenInvalid();</script>");
            }
            String orderText = "out_trade_no=" + order.orderId + "&subject=" + order.desc + "&total_fee=" + order.amount
                    + "&LH_UID=" + order.userId;
            String sealed = seal(orderText);
            String ret = "/m/charge/ret?orderId=" + order.orderId + "&code=" + (order.paid ? 0 : 1);
            return html("<section class=\"" + (order.paid ? "notice success" : "order") + "\">订单 " + order.orderId
                    + ": " + order.amount + "</section>"
                    + "<button onclick=\"window.pay.callAlipayPlugin('" + sealed + "')\">支付宝</button>"
                    + "<button onclick=\"window.pay.checkWXPayPluginStatus()\">微信支付</button>"
                    + "<a href=\"" + ret + "\">完成</a>"
                    + "<script>function continuePay(){window.pay.callWeiXinPayPlugin('" + sealed + "');}"
                    + "function cancelWxPay(){}</script>");
        }
        return StandInServer.Response.status(404);
    }

    private static String joinSigned(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!UNSIGNED.contains(e.getKey())) {
                sb.append(e.getValue());
            }
        }
        return sb.toString();
    }

    /** Private-key RSA in 117-byte pieces, as the app's RsaUtils.decryptWithPublicKey reads it. */
    private static String seal(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += 117) {
            out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static StandInServer.Response html(String body) {
        return StandInServer.Response.text("text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }
}
