/*
 * STAND-IN: the carrier's SMS billing server that the SMS payment (com.velvovio.paymentmainactivity_sms)
 * asks about goods, orders and charges. Goods are what a test registers; every order answers unpaid
 * until a test's own call to setPaid(true). State in memory.
 */
package com.tortatix.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class SmsBillingRoutes {

    private static final Map<String, String[]> goods = new ConcurrentHashMap<>();
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);
    private static volatile boolean paid;

    private SmsBillingRoutes() {
    }

    /** Routes /linkpay/ on the stand-in server; returns its url for CheckGoodRunnable.server. */
    public static String install() {
        StandInServer server = StandInServer.get();
        server.route("/linkpay/", SmsBillingRoutes::answer);
        return server.url();
    }

    public static void addGood(String goodId, String name, String price) {
        goods.put(goodId, new String[] {name, price});
    }

    /** Only a test calls this: from now on every order counts as charged. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    private static StandInServer.Response answer(StandInServer.Request request) throws Exception {
        String action = request.path.substring("/linkpay/".length());
        JSONObject out = new JSONObject();
        String goodId = String.valueOf(request.param("goodid"));
        if (action.equals("good") || action.equals("order")) {
            String[] good = goods.get(goodId);
            String channel = request.param("channelid");
            if (good == null || channel == null || channel.isEmpty()) {
                return StandInServer.Response.json(out.put("code", 1).put("message", "没有该商品：" + goodId).toString());
            }
            if (action.equals("good")) {
                out.put("goodname", good[0]).put("price", good[1]);
            } else {
                String orderId = channel + "-" + nextOrder.getAndIncrement();
                orders.put(orderId, goodId);
                out.put("orderid", orderId).put("sms", orderId + "#" + goodId);
            }
        } else if (action.equals("result") && orders.containsKey(String.valueOf(request.param("orderid")))) {
            out.put("result", paid ? "0" : "1").put("message", paid ? "" : "尚未支付");
        } else {
            return StandInServer.Response.json(out.put("code", 2).put("message", "未知请求").toString());
        }
        return StandInServer.Response.json(out.put("code", 0).toString());
    }
}
