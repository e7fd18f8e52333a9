/*
 * STAND-IN: the app server's game, news and points-shop API (the app and shop service roots of
 * ApiServiceManager): the game hub's home page, a game's page, its events and news; the points
 * home (credits of the signed-in user, tasks, ad), sales and lotteries, the shop's games and their
 * popular ranking, each game's servers and roles. A signed-in user (AppRoutes' token) has their own
 * points records, orders and gift-pack activations, made at their first call; their points are the
 * sum of their records. Everything is computed from the request and kept in memory.
 * Routes: /app/api/, /shop/api/, /shop/ .
 */
package com.tortatix.standin;

import static com.tortatix.standin.AppRoutes.answer;
import static com.tortatix.standin.StandInServer.map;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShopRoutes {

    private static final String[] GAMES = {"星河传说", "机甲战记", "幻境物语", "极速赛车"};
    private static final String[] NEWS_TAGS = {"新闻", "公告", "攻略"};
    private static boolean installed;
    private static final int ORDERS = 25;

    /** A signed-in user's points records and the orders whose gift pack they activated, with the day of each. */
    private static final class Account {
        final List<Map<String, Object>> records = new ArrayList<>();
        final Map<String, String> activated = new HashMap<>();
    }

    private static final Map<Object, Account> accounts = new HashMap<>();

    private ShopRoutes() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        AppRoutes.install();
        StandInServer server = StandInServer.get();
        server.route("/app/api/", ShopRoutes::api);
        server.route("/shop/api/", ShopRoutes::api);
        server.route("/shop/", ShopRoutes::shop);
    }

    private static String page(String path) {
        return StandInServer.get().url() + "/web/" + path;
    }

    private static int gameIndex(String gameId) {
        try {
            int i = Integer.parseInt(gameId) - 1;
            return i >= 0 && i < GAMES.length ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<Map<String, Object>> news(int game, String tag) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String t = NEWS_TAGS[i % NEWS_TAGS.length];
            if (tag == null || tag.equals(t)) {
                list.add(map("title", GAMES[game] + t + " " + (i + 1), "tag", t, "time", 1700000000L - i * 86400L,
                        "url", page("news/" + (game + 1) + "/" + i + ".html")));
            }
        }
        return list;
    }

    /** The account of the request's signed-in user (made with 24 records, one every 15 days), or null. */
    private static Account account(StandInServer.Request r) {
        Map<String, Object> user;
        synchronized (AppRoutes.class) {
            user = AppRoutes.userByToken(r);
        }
        return user == null ? null : accounts.computeIfAbsent(user.get("uid"), uid -> {
            Account account = new Account();
            for (int i = 0; i < 24; i++) {
                int points = i % 3 == 2 ? -50 : 100;
                account.records.add(map("title", points > 0 ? "完成任务 " + i : "兑换礼包 " + i,
                        "time", System.currentTimeMillis() - i * 15 * 86400000L, "points", points, "expired", false));
            }
            return account;
        });
    }

    /** Points are kept a year and lapse at the end of that month: what was earned this month last year. */
    private static int expiring(Account account) {
        Calendar now = Calendar.getInstance();
        Calendar earned = Calendar.getInstance();
        int sum = 0;
        for (Map<String, Object> record : account.records) {
            earned.setTimeInMillis((long) record.get("time"));
            int points = (int) record.get("points");
            if (points > 0 && earned.get(Calendar.YEAR) == now.get(Calendar.YEAR) - 1 && earned.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                sum += points;
            }
        }
        return sum;
    }

    /** Order i (0..ORDERS-1) of an account: every third a gift pack to activate, the others physical goods, shipped or awaiting an address. */
    private static Map<String, Object> order(int i, Account account) {
        boolean gift = i % 3 == 0;
        Map<String, Object> order = map("orderNo", "NO" + i, "productName", (gift ? "礼包 " : "周边 ") + i, "productIcon", "",
                "payAmount", 100 + i, "createTime", "2026-12-0" + (1 + i % 9), "gameId", 1 + i % 2, "evdavanGameId", 1 + i % 2,
                "distType", gift ? 1 : 3);
        if (gift) {
            order.put("status", 3);
            boolean done = account.activated.containsKey("NO" + i);
            order.put("activateStatus", done ? 2 : 1);
            if (done) {
                order.put("activateTime", account.activated.get("NO" + i));
            }
            order.put("productSentLog", List.of(map("keyCode", "KEY" + i)));
        } else if (i % 3 == 1) {
            order.put("status", 8);
            order.put("editInfo", 1);
        } else {
            order.put("status", 3);
            order.put("shippingTime", "2026-12-10");
            order.put("shippingInfo", map("name", "玩家", "phone", "13800000000", "provinceName", "某省", "cityName", "某市",
                    "districtName", "某区", "address", "某路 " + i + " 号", "deliveryInfo", "快递 SF" + i));
        }
        return order;
    }

    private static List<Map<String, Object>> tasks(boolean signedIn) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        String[] titles = {"每日签到", "阅读资讯", "启动游戏", "浏览帖子", "分享帖子"};
        int[] actions = {0, 11, 5, 9, 0};
        for (int i = 0; i < titles.length; i++) {
            tasks.add(map("title", titles[i], "desc", titles[i] + "得积分", "points", String.valueOf(10 * (i + 1)),
                    "isCompleted", signedIn && i == 0, "completedIcon", "", "uncompletedIcon", "",
                    "link", map("action", actions[i], "gameId", "1", "link", page("task/" + i + ".html"))));
        }
        return tasks;
    }

    /** A game's servers (gameId the shop's game id); empty for an unknown game. */
    private static List<Map<String, Object>> servers(String gameId) {
        List<Map<String, Object>> servers = new ArrayList<>();
        int g = gameIndex(gameId);
        for (int i = 1; g >= 0 && i <= 3; i++) {
            servers.add(map("serverId", (g + 1) + "-s" + i, "serverName", GAMES[g] + " " + i + "服"));
        }
        return servers;
    }

    /** The roles on a server of the game; empty when the server is not the game's. */
    private static List<Map<String, Object>> roles(String gameId, String serverId) {
        List<Map<String, Object>> roles = new ArrayList<>();
        for (Map<String, Object> server : servers(gameId)) {
            if (server.get("serverId").equals(serverId)) {
                for (int i = 1; i <= 2; i++) {
                    roles.add(map("roleId", serverId + "-r" + i, "roleName", "角色" + i + "@" + server.get("serverName")));
                }
            }
        }
        return roles;
    }

    private static int orderIndex(String orderNo) {
        try {
            int i = Integer.parseInt(orderNo.substring(2));
            return orderNo.startsWith("NO") && i >= 0 && i < ORDERS ? i : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static List<Map<String, Object>> products(String kind, int n) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(map("productId", (kind.equals("sale") ? 100 : 200) + i, "name", (kind.equals("sale") ? "特卖 " : "抽奖 ") + (i + 1), "icon", "",
                    "price", 100 * (i + 1), "marketPrice", 150 * (i + 1), "remainCount", 10 - i,
                    "startTime", 1700000000, "stopTime", (int) (System.currentTimeMillis() / 1000) + 7200 * (i + 1), "status", 1));
        }
        return list;
    }

    private static synchronized StandInServer.Response shop(StandInServer.Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (name) {
            case "salesAndLotteries":
                return answer(0, "ok", map("sales", products("sale", 2), "lotteries", products("lottery", 2)));
            case "games": {
                List<Map<String, Object>> games = new ArrayList<>();
                for (int g = 0; g < GAMES.length; g++) {
                    games.add(map("id", g + 1, "name", GAMES[g], "icon", ""));
                }
                return answer(0, "ok", games);
            }
            case "orders": {
                Account account = account(r);
                if (account == null) {
                    return answer(10003, "请先登录", null);
                }
                int gameId = Integer.parseInt(r.param("gameId"));
                String type = r.param("productType");
                int pageNo = Integer.parseInt(r.param("page"));
                int size = Integer.parseInt(r.param("pageSize"));
                List<Map<String, Object>> all = new ArrayList<>();
                for (int i = 0; i < ORDERS; i++) {
                    Map<String, Object> order = order(i, account);
                    boolean gift = (int) order.get("distType") == 1;
                    if ((gameId == 0 || gameId == (int) order.get("gameId")) && (type == null || type.equals(gift ? "yxlb" : "yxzb"))) {
                        all.add(order);
                    }
                }
                int from = (pageNo - 1) * size;
                return from >= all.size() ? answer(1004, "没有更多了", null)
                        : answer(0, "ok", all.subList(from, Math.min(from + size, all.size())));
            }
            case "order": {
                Account account = account(r);
                if (account == null) {
                    return answer(10003, "请先登录", null);
                }
                int i = orderIndex(r.param("orderNo"));
                return i < 0 ? answer(1004, "没有该订单", null) : answer(0, "ok", order(i, account));
            }
            case "servers": {
                List<Map<String, Object>> servers = servers(r.param("gameId"));
                return servers.isEmpty() ? answer(1004, "没有该游戏", null) : answer(0, "ok", servers);
            }
            case "roles": {
                List<Map<String, Object>> roles = roles(r.param("gameId"), r.param("serverId"));
                return roles.isEmpty() ? answer(1004, "该服务器没有角色", null) : answer(0, "ok", roles);
            }
            case "popularProducts": {
                int gameId = Integer.parseInt(r.param("gameId"));
                int size = Integer.parseInt(r.param("size"));
                List<Map<String, Object>> ranking = new ArrayList<>();
                int count = gameId == 0 ? size : Math.min(size, gameId);
                for (int i = 0; i < count; i++) {
                    String game = gameId == 0 ? GAMES[i % GAMES.length] : GAMES[gameId - 1];
                    ranking.add(map("productId", 300 + i, "productName", game + " 礼包 " + (i + 1), "productIcon", "",
                            "productPrice", 50 * (i + 1), "totalSold", 1000 - 100 * i));
                }
                return answer(0, "ok", ranking);
            }
            default:
                return StandInServer.Response.status(404);
        }
    }

    private static synchronized StandInServer.Response api(StandInServer.Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (name) {
            case "game_index": {
                List<Map<String, Object>> banners = new ArrayList<>();
                List<Map<String, Object>> activities = new ArrayList<>();
                List<Map<String, Object>> games = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    banners.add(map("img", "", "link", map("action", 0, "link", page("banner/" + i + ".html"))));
                    activities.add(map("img", "", "link", map("action", 0, "link", page("activity/" + i + ".html"))));
                }
                for (int g = 0; g < 3; g++) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Map<String, Object> n : news(g, null)) {
                        items.add(map("newsTag", n.get("tag"), "newsTitle", n.get("title"),
                                "newsTime", String.valueOf(n.get("time")), "newsUrl", n.get("url")));
                    }
                    games.add(map("gameId", String.valueOf(g + 1), "name", GAMES[g], "icon", "", "news", items));
                }
                return answer(0, "ok", map("banners", banners, "games", games, "activities", activities));
            }
            case "game_page": {
                int g = gameIndex(r.param("gameId"));
                if (g < 0) {
                    return answer(1004, "没有该游戏", null);
                }
                String fid = String.valueOf(g + 1);
                List<Map<String, Object>> tools = new ArrayList<>();
                tools.add(map("id", "1", "title", "活动", "icon", "", "hasNewContent", true, "link", map("action", 12)));
                tools.add(map("id", "2", "title", "资讯", "icon", "", "link", map("action", 11)));
                tools.add(map("id", "3", "title", "论坛", "icon", "", "link", map("action", 9)));
                tools.add(map("id", "4", "title", "游戏", "icon", "", "isNewUtil", true, "link", map("action", 5,
                        "packageName", "com.example.game" + fid, "download", page("download/" + fid + ".apk"))));
                List<Map<String, Object>> posts = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    posts.add(map("tid", fid + "9" + i, "uid", "1", "author", "player", "subject", GAMES[g] + " 精选 " + (i + 1),
                            "summary", "精选内容", "postTime", 1700000000L - i * 3600L, "views", 100, "likes", i));
                }
                return answer(0, "ok", map("advBeans", List.of(map("img", "", "link", map("action", 0, "link", page("ad/" + fid + ".html")))),
                        "gameTools", tools, "postBeans", posts));
            }
            case "game_events": {
                int g = gameIndex(r.param("gameId"));
                int pageNo = Integer.parseInt(r.param("page") == null ? "1" : r.param("page"));
                int size = Integer.parseInt(r.param("pageSize") == null ? "50" : r.param("pageSize"));
                List<Map<String, Object>> events = new ArrayList<>();
                int total = g < 0 ? 0 : 3;
                for (int i = (pageNo - 1) * size; i < Math.min(total, pageNo * size); i++) {
                    events.add(map("name", GAMES[g] + " 活动 " + (i + 1), "time", 1700000000L + i * 86400L,
                            "loginType", i == 2 ? 1 : 0, "link", page("event/" + (g + 1) + "/" + i + ".html")));
                }
                return events.isEmpty() ? answer(1004, "没有更多了", null) : answer(0, "ok", events);
            }
            case "credits": {
                Account account = account(r);
                int usable = 0;
                for (Map<String, Object> record : account == null ? new ArrayList<Map<String, Object>>() : account.records) {
                    usable += (int) record.get("points");
                }
                return answer(0, "ok", map("usablePoints", String.valueOf(usable),
                        "expirePoints", String.valueOf(account == null ? 0 : expiring(account)),
                        "ad", map("img", "", "link", map("action", 0, "link", page("shop/ad.html"))), "tasks", tasks(account != null)));
            }
            case "activate": {
                Account account = account(r);
                if (account == null) {
                    return answer(1002, "请先登录", null);
                }
                int i = orderIndex(r.param("orderNo"));
                Map<String, Object> order = i < 0 ? null : order(i, account);
                if (order == null || (int) order.get("distType") != 1) {
                    return answer(1004, "没有该礼包订单", null);
                }
                if (account.activated.containsKey(r.param("orderNo"))) {
                    return answer(1, "礼包已激活", null);
                }
                if (!String.valueOf(order.get("gameId")).equals(r.param("gameId")) || !("KEY" + i).equals(r.param("code"))
                        || roles(r.param("gameId"), r.param("serverId")).stream().noneMatch(role -> role.get("roleId").equals(r.param("roleId")))) {
                    return answer(1, "参数错误", null);
                }
                account.activated.put(r.param("orderNo"), LocalDate.now().toString());
                return answer(0, "ok", null);
            }
            case "tasks":
                return answer(0, "ok", tasks(account(r) != null));
            case "credits_record": {
                Account account = account(r);
                if (account == null) {
                    return answer(1002, "请先登录", null);
                }
                int type = Integer.parseInt(r.param("type"));
                int pageNo = Integer.parseInt(r.param("page"));
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> record : account.records) {
                    int points = (int) record.get("points");
                    if (type == 0 || (type == 1) == (points > 0)) {
                        all.add(record);
                    }
                }
                int from = (pageNo - 1) * 10;
                return from >= all.size() ? answer(1004, "没有更多了", null)
                        : answer(0, "ok", all.subList(from, Math.min(from + 10, all.size())));
            }
            case "game_news": {
                int g = gameIndex(r.param("gameId"));
                if (g < 0) {
                    return answer(1004, "没有该游戏", null);
                }
                return answer(0, "ok", map("tags", List.of(NEWS_TAGS), "list", news(g, r.param("tag"))));
            }
            default:
                return StandInServer.Response.status(404);
        }
    }
}
