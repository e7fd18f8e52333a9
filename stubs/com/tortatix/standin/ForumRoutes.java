/*
 * STAND-IN: the forum plugin API's calls of the app's forum, profile, message and settings screens
 * that AppRoutes does not answer (new-post count, a user's threads, my threads and favourites, reply
 * notifications, avatar upload, nickname, the day and week user rank). It serves /bbs/plugin.php on AppRoutes' users and threads and hands
 * every other act on to AppRoutes.
 */
package com.tortatix.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ForumRoutes {

    private static boolean installed;
    /** Thread ids each user collected (collecting is done on the web detail page). */
    private static final Map<Object, Set<Object>> favourites = new HashMap<>();
    /** Each user's reply notifications, newest first. */
    private static final Map<Object, List<Map<String, Object>>> notifications = new HashMap<>();
    /** Each upload gives the avatar a new address, so caches take the new picture. */
    private static int avatarVersion;

    private ForumRoutes() {
    }

    public static synchronized void install() {
        AppRoutes.install();
        if (installed) {
            return;
        }
        installed = true;
        synchronized (AppRoutes.class) {
            for (Map<String, Object> user : AppRoutes.users.values()) {
                // the bound e-mail and phone that account management shows
                user.put("email", user.get("username") + "@mail.example");
                user.put("cellphone", "138****0000");
            }
        }
        StandInServer.get().route("/bbs/plugin.php", ForumRoutes::forum);
    }

    /** Signs username in as the login act does; returns the user as the login answer's JSON. */
    public static String signIn(String username) {
        synchronized (AppRoutes.class) {
            Map<String, Object> user = AppRoutes.users.get(username);
            user.put("token", java.util.UUID.randomUUID().toString());
            return new com.google.gson.Gson().toJson(user);
        }
    }

    /** username collects thread tid, as the detail page's collect button does. */
    public static void collect(String username, String tid) {
        synchronized (AppRoutes.class) {
            favourites.computeIfAbsent(username, k -> new HashSet<>()).add(tid);
        }
    }

    /** Someone replied to username's thread tid: a reply notification, unread, linking the thread. */
    public static void reply(String username, String tid, String title) {
        synchronized (AppRoutes.class) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("title", title);
            message.put("time", System.currentTimeMillis() / 1000);
            message.put("unread", true);
            message.put("link", Map.of("tid", tid));
            notifications.computeIfAbsent(username, k -> new ArrayList<>()).add(0, message);
        }
    }

    /** A new thread in forum fid, posted now by user 1; returns its tid. */
    public static String addThread(String fid, String subject) {
        synchronized (AppRoutes.class) {
            List<Map<String, Object>> list = AppRoutes.threads.get(fid);
            Map<String, Object> post = new LinkedHashMap<>(list.get(0));
            post.put("tid", fid + "9" + list.size());
            post.put("subject", subject);
            post.put("postTime", System.currentTimeMillis() / 1000);
            post.put("lastpost", post.get("postTime"));
            list.add(0, post);
            return (String) post.get("tid");
        }
    }

    /** The thread is deleted from forum fid. */
    public static void removeThread(String fid, String tid) {
        synchronized (AppRoutes.class) {
            AppRoutes.threads.get(fid).removeIf(post -> tid.equals(post.get("tid")));
        }
    }

    /** Ten items of list from offset (null: 0) under key, with the next offset; null past the end. */
    private static Map<String, Object> page(List<Map<String, Object>> list, String offset, String key) {
        int from = offset == null ? 0 : Integer.parseInt(offset);
        if (from >= list.size()) {
            return null;
        }
        int end = Math.min(from + 10, list.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("down_offset", String.valueOf(end));
        page.put(key, new ArrayList<>(list.subList(from, end)));
        return page;
    }

    private static StandInServer.Response forum(StandInServer.Request r) throws Exception {
        synchronized (AppRoutes.class) {
            String act = r.param("act");
            if ("thread_notify".equals(act)) {
                long last = Long.parseLong(r.param("last_time"));
                int count = 0;
                for (Map<String, Object> post : AppRoutes.threads.getOrDefault(r.param("fid"), new ArrayList<>())) {
                    if (((Number) post.get("postTime")).longValue() >= last) {
                        count++;
                    }
                }
                return AppRoutes.answer(AppRoutes.OK, "ok", count);
            }
            Map<String, Object> me = AppRoutes.userByToken(r);
            switch (act == null ? "" : act) {
                case "user_thread": {
                    String uid = r.param("other_uid");
                    Map<String, Object> user = null;
                    for (Map<String, Object> u : AppRoutes.users.values()) {
                        if (String.valueOf(u.get("uid")).equals(uid)) {
                            user = u;
                        }
                    }
                    if (user == null) {
                        return AppRoutes.answer(AppRoutes.NO_MORE, "没有这个用户", null);
                    }
                    // their threads, and as recent games the forums they posted in
                    List<Map<String, Object>> own = new ArrayList<>();
                    List<Map<String, Object>> recent = new ArrayList<>();
                    for (Map.Entry<String, List<Map<String, Object>>> forum : AppRoutes.threads.entrySet()) {
                        long last = 0;
                        for (Map<String, Object> post : forum.getValue()) {
                            if (uid.equals(post.get("uid"))) {
                                own.add(post);
                                last = Math.max(last, ((Number) post.get("postTime")).longValue());
                            }
                        }
                        if (last > 0) { // the app reads the time in milliseconds
                            recent.add(Map.of("gameId", forum.getKey(), "loginTime", last * 1000));
                        }
                    }
                    String offset = r.param("down_offset");
                    Map<String, Object> info = page(own, offset, "threads");
                    if (info == null && offset != null && !"0".equals(offset)) {
                        return AppRoutes.answer(AppRoutes.NO_MORE, "没有更多了", null);
                    }
                    if (info == null) {
                        // the first page of a user without threads: their card alone
                        info = new LinkedHashMap<>(Map.of("threads", List.of()));
                    }
                    info.put("user", Map.of("nick", user.get("username"), "group", user.get("grouptitle"),
                            "avatar", user.get("avatar"), "threadCount", own.size()));
                    info.put("recentGames", recent);
                    return AppRoutes.answer(AppRoutes.OK, "ok", info);
                }
                case "user_mythread":
                case "user_favthread": {
                    if (me == null) {
                        return AppRoutes.answer(AppRoutes.NOT_LOGGED_IN, "请先登录", null);
                    }
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (List<Map<String, Object>> forum : AppRoutes.threads.values()) {
                        for (Map<String, Object> post : forum) {
                            boolean mine = String.valueOf(me.get("uid")).equals(post.get("uid"));
                            boolean collected = favourites.getOrDefault(me.get("username"), new HashSet<>()).contains(post.get("tid"));
                            if (act.equals("user_mythread") ? mine : collected) {
                                list.add(post);
                            }
                        }
                    }
                    Map<String, Object> page = page(list, r.param("down_offset"), "threads");
                    return page == null ? AppRoutes.answer(AppRoutes.NO_MORE, "没有更多了", null)
                            : AppRoutes.answer(AppRoutes.OK, "ok", page);
                }
                case "user_notification": {
                    if (me == null) {
                        return AppRoutes.answer(AppRoutes.NOT_LOGGED_IN, "请先登录", null);
                    }
                    Map<String, Object> page = page(notifications.getOrDefault(me.get("username"), new ArrayList<>()),
                            r.param("down_offset"), "list");
                    return page == null ? AppRoutes.answer(AppRoutes.NO_MORE, "没有更多了", null)
                            : AppRoutes.answer(AppRoutes.OK, "ok", page);
                }
                case "user_nickname": {
                    // the app shows the username as the nick; the login name stays the map's key
                    String nick = r.param("nickname");
                    if (me == null) {
                        return AppRoutes.answer(AppRoutes.NOT_LOGGED_IN, "请先登录", null);
                    }
                    if (nick == null || nick.isEmpty()) {
                        return AppRoutes.answer(AppRoutes.BAD_LOGIN, "昵称不能为空", null);
                    }
                    me.put("username", nick);
                    return AppRoutes.answer(AppRoutes.OK, "ok", me);
                }
                case "user_rank": {
                    // users by the threads they posted in forum fid in the last day (type 1) or week (2)
                    long since = System.currentTimeMillis() / 1000 - ("1".equals(r.param("type")) ? 86400 : 7 * 86400);
                    Map<String, Integer> active = new HashMap<>();
                    for (Map<String, Object> post : AppRoutes.threads.getOrDefault(r.param("fid"), new ArrayList<>())) {
                        if (((Number) post.get("postTime")).longValue() >= since) {
                            active.merge((String) post.get("uid"), 1, Integer::sum);
                        }
                    }
                    List<Map<String, Object>> ranks = new ArrayList<>();
                    for (Map<String, Object> u : AppRoutes.users.values()) {
                        Integer count = active.get(String.valueOf(u.get("uid")));
                        if (count != null) {
                            ranks.add(Map.of("uid", String.valueOf(u.get("uid")), "nick", u.get("username"),
                                    "avatar", u.get("avatar"), "bbsLevel", "", "active", String.valueOf(count)));
                        }
                    }
                    ranks.sort((a, b) -> Integer.parseInt((String) b.get("active")) - Integer.parseInt((String) a.get("active")));
                    return ranks.isEmpty() ? AppRoutes.answer(AppRoutes.NO_MORE, "暂无排行", null)
                            : AppRoutes.answer(AppRoutes.OK, "ok", ranks);
                }
                case "user_avatar": {
                    if (me == null) {
                        return AppRoutes.answer(AppRoutes.NOT_LOGGED_IN, "请先登录", null);
                    }
                    String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
                    int start = body.indexOf("\r\n\r\n");
                    // the part "file" must hold a JPEG picture
                    if (!body.contains("name=\"file\"") || start < 0 || !body.startsWith("\u00ff\u00d8", start + 4)) {
                        return AppRoutes.answer(AppRoutes.BAD_LOGIN, "不是图片", null);
                    }
                    String avatar = StandInServer.get().url() + "/bbs/avatar/" + me.get("uid") + ".jpg?v=" + (++avatarVersion);
                    me.put("avatar", avatar);
                    return AppRoutes.answer(AppRoutes.OK, "ok", avatar);
                }
                default:
                    return AppRoutes.forum(r);
            }
        }
    }
}
