/*
 * STAND-IN: the game SDK's message server (ApiUrls /m/pm/..., whether a user has unread chats,
 * chat pictures served at /pmpic/ and by getPmMultiBytes1, system messages, user cards with their
 * games) and its Weibo posting (/m/newApi/addTForSina, a multipart form; the posts kept by user id).
 * Sessions between users and their messages are kept in memory and answered from the request's
 * userId (the token is SdkRoutes' business). SdkRoutes.install installs these routes.
 */
package com.tortatix.standin;

import static com.tortatix.standin.SdkRoutes.fail;
import static com.tortatix.standin.SdkRoutes.ok;
import static com.tortatix.standin.StandInServer.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class SdkMessageRoutes {

    /** A chat session between two users; type 2 is a game-sale conversation. */
    public static final class Chat {
        public final long plid;
        public final long[] uids;
        public final int type;
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final List<Long> unreadBy = new ArrayList<>();

        Chat(long plid, long a, long b, int type) {
            this.plid = plid;
            this.uids = new long[]{a, b};
            this.type = type;
        }

        long other(long me) {
            return uids[0] == me ? uids[1] : uids[0];
        }
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(7001);
    private static final Map<String, byte[]> PICTURES = new java.util.concurrent.ConcurrentHashMap<>();
    private static final List<Chat> CHATS = new ArrayList<>();
    private static final Map<Long, String> NAMES = new LinkedHashMap<>();
    /** System messages by session type (1 official notices, 2 activities, 3 others), oldest first. */
    private static final Map<Integer, List<Map<String, Object>>> SYSTEM = new LinkedHashMap<>();

    private static final Map<Long, List<Object>> GAMES = new LinkedHashMap<>();
    /** Weibo posts by user id, oldest first. */
    private static final Map<String, List<String>> WEIBO = new LinkedHashMap<>();

    private SdkMessageRoutes() {
    }

    /** A game on a user's card (name, page address, status text). */
    public static synchronized void game(long userId, String name, String url, String status) {
        if (!GAMES.containsKey(userId)) {
            GAMES.put(userId, new ArrayList<Object>());
        }
        GAMES.get(userId).add(map("name", name, "url", url, "icon", "", "status", status));
    }

    /** The Weibo posts of a user, oldest first. */
    public static synchronized List<String> weibo(long userId) {
        List<String> posts = WEIBO.get(String.valueOf(userId));
        return posts == null ? new ArrayList<String>() : new ArrayList<>(posts);
    }

    private static synchronized StandInServer.Response postWeibo(StandInServer.Request r) throws Exception {
        String user = field(r.bodyText(), "userId");
        String content = field(r.bodyText(), "content");
        if (user == null || content == null) {
            return fail(1, "内容不能为空");
        }
        if (r.bodyText().contains("name=\"pic\"")) {
            content = java.net.URLDecoder.decode(content, "UTF-8"); // the SDK encodes the text sent with a picture
        }
        if (!WEIBO.containsKey(user)) {
            WEIBO.put(user, new ArrayList<String>());
        }
        WEIBO.get(user).add(content);
        return ok(null);
    }

    private static synchronized StandInServer.Response card(StandInServer.Request r) {
        long uid = Long.parseLong(r.param("dispUserId"));
        return ok(map("userId", uid, "nickname", NAMES.get(uid), "headImg", "", "gameRecordList", GAMES.get(uid)));
    }

    static String field(String body, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name
                + "\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", java.util.regex.Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1) : null;
    }

    static void install() {
        StandInServer server = StandInServer.get();
        server.route("/m/pm/", SdkMessageRoutes::pm);
        server.route("/m/newApi/getLatestMsg", SdkMessageRoutes::latestSystem);
        server.route("/m/newApi/getAllMsg", SdkMessageRoutes::systemPage);
        server.route("/m/newApi/addTForSina", SdkMessageRoutes::postWeibo);
        server.route("/m/friends/showUserInfo", SdkMessageRoutes::card);
        server.route("/m/pm/sendMediaPm", SdkMessageRoutes::picture); // multipart forms
        server.route("/m/pm/startMediaPm", SdkMessageRoutes::picture);
        server.route("/pmpic/", r -> new StandInServer.Response(200, "image/jpeg", PICTURES.get(r.path)));
    }

    public static synchronized void name(long userId, String name) {
        NAMES.put(userId, name);
    }

    /** A message from one user to another, in their session (made on first use). */
    public static synchronized Chat say(long from, long to, int type, String text) {
        Chat chat = chat(from, to, type);
        add(chat, from, text, 0);
        return chat;
    }

    /** A system message of the given session type, to every user. */
    public static synchronized void system(int type, String title, String content) {
        List<Map<String, Object>> list = SYSTEM.get(type);
        if (list == null) {
            SYSTEM.put(type, list = new ArrayList<>());
        }
        long id = NEXT_ID.getAndIncrement();
        // one second apart, so their order by time is their order of sending
        list.add(map("id", id, "title", title, "content", content,
                "createTime", 1_700_000_000_000L + id * 1000, "subType", 0));
    }

    /** Each system session with its messages newer than the id the client last saw (sysMsgId), newest first. */
    private static synchronized StandInServer.Response latestSystem(StandInServer.Request r) {
        long seen = r.param("sysMsgId") == null ? 0 : Long.parseLong(r.param("sysMsgId"));
        List<Object> sessions = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> e : SYSTEM.entrySet()) {
            List<Map<String, Object>> fresh = new ArrayList<>();
            for (Map<String, Object> m : e.getValue()) {
                if ((Long) m.get("id") > seen) {
                    fresh.add(0, m);
                }
            }
            sessions.add(map("type", e.getKey(), "name", "系统通知 " + e.getKey(), "icon", "",
                    "sys_isHasNew", !fresh.isEmpty(), "msgList", fresh));
        }
        return ok(sessions);
    }

    /** Page pageNo (from 1, pageSize each) of a type's system messages, newest first. */
    private static synchronized StandInServer.Response systemPage(StandInServer.Request r) {
        List<Map<String, Object>> all = SYSTEM.get(Integer.parseInt(r.param("type")));
        List<Map<String, Object>> page = new ArrayList<>();
        int size = Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("pageNo")) - 1) * size;
        for (int i = from; all != null && i < from + size && i < all.size(); i++) {
            page.add(all.get(all.size() - 1 - i));
        }
        return ok(page);
    }

    public static synchronized List<Map<String, Object>> messages(long a, long b) {
        Chat chat = find(a, b);
        return chat == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(chat.messages);
    }

    private static Chat find(long a, long b) {
        for (Chat c : CHATS) {
            if ((c.uids[0] == a && c.uids[1] == b) || (c.uids[0] == b && c.uids[1] == a)) {
                return c;
            }
        }
        return null;
    }

    private static Chat chat(long a, long b, int type) {
        Chat c = find(a, b);
        if (c == null) {
            c = new Chat(NEXT_ID.getAndIncrement(), a, b, type);
            CHATS.add(c);
        }
        return c;
    }

    private static Chat byId(String plid) {
        for (Chat c : CHATS) {
            if (String.valueOf(c.plid).equals(plid)) {
                return c;
            }
        }
        return null;
    }

    /** A chat picture (type 2): kept and served at /pmpic/ID; answered as the message, or as the session a first one starts. */
    private static synchronized StandInServer.Response picture(StandInServer.Request r) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        long me = Long.parseLong(field(body, "userId"));
        boolean start = r.path.endsWith("/startMediaPm");
        Chat chat = start ? chat(me, Long.parseLong(field(body, "uids")), 1) : byId(field(body, "pLid"));
        String path = "/pmpic/" + NEXT_ID.get();
        PICTURES.put(path, field(body, "pic").getBytes(StandardCharsets.ISO_8859_1));
        Map<String, Object> m = add(chat, me, StandInServer.get().url() + path, 2);
        return ok(start ? session(chat, me) : m);
    }

    private static Map<String, Object> add(Chat chat, long from, String text, int type) {
        Map<String, Object> m = map("pmid", NEXT_ID.getAndIncrement(), "plid", chat.plid, "authorid", from,
                "author", nameOf(from), "message", text, "dateline", System.currentTimeMillis(), "type", type);
        chat.messages.add(m);
        chat.unreadBy.remove(chat.other(from));
        chat.unreadBy.add(chat.other(from));
        return m;
    }

    private static String nameOf(long uid) {
        String n = NAMES.get(uid);
        return n != null ? n : "user" + uid;
    }

    private static Map<String, Object> session(Chat c, long me) {
        List<Map<String, Object>> ms = c.messages;
        return map("plid", c.plid, "subject", "", "toUserName", nameOf(c.other(me)), "toUserHead", "",
                "type", c.type, "isNew", c.unreadBy.contains(me),
                "lastMessage", ms.isEmpty() ? null : ms.get(ms.size() - 1));
    }

    private static synchronized StandInServer.Response pm(StandInServer.Request r) {
        long me = Long.parseLong(r.param("userId"));
        String path = r.path;
        if (path.endsWith("/getPmLists")) {
            List<Object> list = new ArrayList<>();
            for (Chat c : CHATS) {
                if (c.uids[0] == me || c.uids[1] == me) {
                    list.add(session(c, me));
                }
            }
            return ok(list);
        }
        if (path.endsWith("/hasNewPm")) {
            boolean unread = false;
            for (Chat c : CHATS) {
                unread |= c.unreadBy.contains(me);
            }
            return ok(unread);
        }
        if (path.endsWith("/getPm")) {
            Chat chat = find(me, Long.parseLong(r.param("uids")));
            // 11101: no conversation with that user yet (the chat screen waits for the first send)
            return chat == null ? fail(11101, "没有该会话") : ok(session(chat, me));
        }
        if (path.endsWith("/startPm")) {
            Chat chat = chat(me, Long.parseLong(r.param("uids")), 1);
            add(chat, me, r.param("message"), 0);
            return ok(session(chat, me));
        }
        Chat chat = byId(r.param("pLid"));
        if (chat == null) {
            return fail(11102, "会话不存在");
        }
        if (path.endsWith("/sendPm")) {
            return ok(add(chat, me, r.param("message"), 0));
        }
        if (path.endsWith("/getListMessages")) {
            chat.unreadBy.remove(me);
            List<Map<String, Object>> ms = chat.messages;
            int n = Integer.parseInt(r.param("pageSize"));
            return ok(new ArrayList<>(ms.subList(Math.max(0, ms.size() - n), ms.size())));
        }
        if (path.endsWith("/getPmMultiBytes1")) {
            // the picture of a picture message (kept under its message id), as the chat downloads it
            byte[] picture = PICTURES.get("/pmpic/" + r.param("pMid"));
            return picture == null ? StandInServer.Response.status(404) : new StandInServer.Response(200, "image/jpeg", picture);
        }
        return StandInServer.Response.status(404);
    }


}
