/*
 * STAND-IN: the game SDK's forum server (ApiUrls.bbsApiUrl, /api/laohusdk/index.php?module=...).
 * Sections and their themes are kept in memory; answers are computed from the request's module
 * and parameters (an unknown module answers 404). Uploaded pictures (forumupload, a multipart form)
 * are kept and served at /forumpic/AID; a post that names them as attachments shows them.
 * Posts carry their author's id: a user's own ("user" and the id) or one made from the name.
 * SdkRoutes.install installs these routes.
 */
package com.tortatix.standin;

import static com.tortatix.standin.StandInServer.map;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class SdkForumRoutes {
    /** Normal (not pinned) themes per page of forumdisplayflow. */
    public static final int PAGE = 10;

    public static final class Section {
        public final int fid;
        public final String name;
        public final List<Map<String, Object>> themes = new ArrayList<>();

        Section(int fid, String name) {
            this.fid = fid;
            this.name = name;
        }
    }

    private static final Gson GSON = new Gson();
    private static final AtomicLong CLOCK = new AtomicLong(1_700_000_000L);
    private static final AtomicLong NEXT_TID = new AtomicLong(501);
    private static final List<Section> SECTIONS = new ArrayList<>();
    /** Replies per page of viewthreadflow. */
    public static final int PPP = 5;
    private static final AtomicLong NEXT_PID = new AtomicLong(9001);
    /** Posts of each theme: the theme's own post first, then the replies in order. */
    private static final Map<Long, List<Map<String, Object>>> POSTS = new LinkedHashMap<>();
    private static final Map<String, List<Long>> FAVOURITES = new LinkedHashMap<>();
    /** Thread types (categories) of each section. */
    private static final Map<Integer, List<Object>> TYPES = new LinkedHashMap<>();
    /** Uploaded pictures by attachment id. */
    private static final Map<Long, byte[]> PICTURES = new LinkedHashMap<>();

    private SdkForumRoutes() {
    }

    static void install() {
        StandInServer.get().route("/api/laohusdk/index.php", SdkForumRoutes::forum);
        StandInServer.get().route("/forumpic/", SdkForumRoutes::picture);
    }

    private static synchronized StandInServer.Response picture(StandInServer.Request r) {
        byte[] picture = PICTURES.get(Long.parseLong(r.path.substring("/forumpic/".length())));
        return picture == null ? StandInServer.Response.status(404) : new StandInServer.Response(200, "image/jpeg", picture);
    }

    /** The post's text with the pictures it names (attachment: the ids as a JSON array) shown below it. */
    private static String withPictures(String message, String attachment) {
        StringBuilder html = new StringBuilder(message);
        for (String aid : attachment == null ? new String[0] : attachment.replaceAll("[\\[\\] ]", "").split(",")) {
            html.append("<img src=\"").append(StandInServer.get().url()).append("/forumpic/").append(aid).append("\"/>");
        }
        return html.toString();
    }

    /** The author id of a name: a user's own ("user" and the id) or one made from the name. */
    private static long authorId(String author) {
        return author.matches("user\\d+") ? Long.parseLong(author.substring(4)) : 800000 + (author.hashCode() & 0xffff);
    }

    /** Drops every section, theme and favourite (a fresh forum). */
    public static synchronized void clear() {
        SECTIONS.clear();
        POSTS.clear();
        FAVOURITES.clear();
        TYPES.clear();
    }

    /** Gives a section its thread types (categories), ids from 1 in order. */
    public static synchronized void types(int fid, String... names) {
        List<Object> list = new ArrayList<>();
        for (String name : names) {
            list.add(map("typeid", list.size() + 1, "name", name));
        }
        TYPES.put(fid, list);
    }

    /** A theme by its subject, or null. */
    public static synchronized Map<String, Object> find(String subject) {
        for (Section sec : SECTIONS) {
            for (Map<String, Object> t : sec.themes) {
                if (t.get("subject").equals(subject)) {
                    return t;
                }
            }
        }
        return null;
    }

    public static synchronized Section section(int fid, String name) {
        for (Section s : SECTIONS) {
            if (s.fid == fid) {
                return s;
            }
        }
        Section s = new Section(fid, name);
        SECTIONS.add(s);
        return s;
    }

    /** A theme in a section, newest last (times in seconds); pinned ones come with stick=1. */
    public static synchronized Map<String, Object> theme(int fid, String subject, String author, boolean pinned) {
        long time = CLOCK.addAndGet(60);
        Map<String, Object> t = map("tid", NEXT_TID.getAndIncrement(), "subject", subject, "author", author,
                "authorid", authorId(author),
                "dbdateline", time, "dblastpost", time, "replies", 0, "displayorder", pinned ? 1 : 0,
                "highlight", 0, "avatar", "", "heats", 0, "closed", 0, "digest", 0, "views", 0);
        section(fid, "版块 " + fid).themes.add(t);
        List<Map<String, Object>> posts = new ArrayList<>();
        posts.add(post(subject, author, "正文：" + subject));
        POSTS.put((Long) t.get("tid"), posts);
        return t;
    }

    private static Map<String, Object> post(String subject, String author, String message) {
        return map("pid", NEXT_PID.getAndIncrement(), "authorid", authorId(author), "avatar", "", "author", author,
                "authortitle", "", "dateline", CLOCK.addAndGet(60), "subject", subject, "message", message,
                "quote", "", "views", 0, "replies", 0, "likes", 0, "liked", false, "number", "");
    }

    /** Replies of a theme (not its own post), in order. */
    public static synchronized List<Map<String, Object>> replies(long tid) {
        List<Map<String, Object>> posts = POSTS.get(tid);
        return new ArrayList<>(posts.subList(1, posts.size()));
    }

    /** Subjects of a section's themes, oldest first. */
    public static synchronized List<String> subjects(int fid) {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> t : section(fid, "版块 " + fid).themes) {
            list.add((String) t.get("subject"));
        }
        return list;
    }

    /** Praises of a theme's own post. */
    public static synchronized int likes(long tid) {
        return (Integer) POSTS.get(tid).get(0).get("likes");
    }

    public static synchronized Map<String, Object> reply(long tid, String author, String message) {
        List<Map<String, Object>> posts = POSTS.get(tid);
        Map<String, Object> p = post("", author, message);
        posts.add(p);
        posts.get(0).put("replies", posts.size() - 1);
        return p;
    }

    public static synchronized void favourite(String userId, long tid) {
        if (!FAVOURITES.containsKey(userId)) {
            FAVOURITES.put(userId, new ArrayList<Long>());
        }
        FAVOURITES.get(userId).add(tid);
    }

    public static synchronized List<Long> favourites(String userId) {
        List<Long> f = FAVOURITES.get(userId);
        return f == null ? new ArrayList<Long>() : new ArrayList<>(f);
    }

    private static synchronized StandInServer.Response forum(StandInServer.Request r) {
        String module = r.param("module");
        if (module == null && r.body.length > 0) { // a multipart form: the picture upload
            String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
            if ("forumupload".equals(SdkMessageRoutes.field(body, "module"))) {
                long aid = PICTURES.size() + 1;
                PICTURES.put(aid, SdkMessageRoutes.field(body, "Filedata").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                return ok(map("aid", aid));
            }
        }
        if ("login".equals(module)) {
            List<Object> sections = new ArrayList<>();
            for (Section s : SECTIONS) {
                sections.add(map("fid", s.fid, "name", s.name, "description", "", "icon", ""));
            }
            return ok(map("forumJsEnabled", false, "sections", sections,
                    "sectionId", SECTIONS.isEmpty() ? 0 : SECTIONS.get(0).fid));
        }
        if ("forumdisplayflow".equals(module)) {
            Section s = section(Integer.parseInt(r.param("fid")), "版块 " + r.param("fid"));
            boolean pinned = "1".equals(r.param("stick"));
            long before = Long.parseLong(r.param("last_post_time"));
            List<Map<String, Object>> normal = new ArrayList<>();
            List<Map<String, Object>> top = new ArrayList<>();
            for (int i = s.themes.size() - 1; i >= 0; i--) {
                Map<String, Object> t = s.themes.get(i);
                ((Integer) t.get("displayorder") > 0 ? top : normal).add(t);
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> t : pinned ? top : normal) {
                if (pinned || before == 0 || (Long) t.get("dblastpost") < before) {
                    if (!pinned && page.size() == PAGE) {
                        break;
                    }
                    page.add(t);
                }
            }
            return ok(map("list", page, "total", pinned ? top.size() : normal.size(), "topCount", top.size(),
                    "sectionName", s.name, "sectionDescription", "", "sectionIcon", ""));
        }
        if ("search".equals(module)) {
            // themes whose subject holds the text, newest first, PAGE per page
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Section sec : SECTIONS) {
                for (Map<String, Object> t : sec.themes) {
                    if (((String) t.get("subject")).toLowerCase().contains(r.param("text").toLowerCase())) {
                        hits.add(0, t);
                    }
                }
            }
            int from = (Integer.parseInt(r.param("page")) - 1) * PAGE;
            return ok(map("list", hits.subList(Math.min(from, hits.size()), Math.min(from + PAGE, hits.size())),
                    "total", hits.size()));
        }
        if ("getthreadtype".equals(module)) {
            List<Object> types = TYPES.get(Integer.parseInt(r.param("fid")));
            return ok(map("types", types == null ? new ArrayList<>() : types));
        }
        if ("newthread".equals(module)) {
            Map<String, Object> t = theme(Integer.parseInt(r.param("fid")), r.param("subject"), "user" + r.param("user_id"), false);
            POSTS.get((Long) t.get("tid")).get(0).put("message", withPictures(r.param("message"), r.param("attachment")));
            t.put("typeid", r.param("type_id"));
            return ok(null);
        }
        String user = r.param("user_id");
        if ("mythreadflow".equals(module) || "myfavthreadflow".equals(module)) {
            // the user's own themes (author "user<id>") or favourites, newest first, one page
            List<Long> fav = FAVOURITES.get(user);
            List<Object> list = new ArrayList<>();
            for (Section sec : SECTIONS) {
                for (Map<String, Object> t : sec.themes) {
                    if ("mythreadflow".equals(module) ? t.get("author").equals("user" + user)
                            : fav != null && fav.contains(t.get("tid"))) {
                        list.add(0, "mythreadflow".equals(module) ? t : map("favid", t.get("tid"), "id", t.get("tid"),
                                "title", t.get("subject"), "author", t.get("author"), "dateline", t.get("dbdateline")));
                    }
                }
            }
            return ok(map("list", list, "total", list.size()));
        }
        if (r.param("tid") == null) {
            return StandInServer.Response.status(404);
        }
        long tid = Long.parseLong(r.param("tid"));
        List<Map<String, Object>> posts = POSTS.get(tid);
        if (posts == null) {
            return fail(404, "主题不存在");
        }
        if ("viewthreadflow".equals(module)) {
            // the page after last_pid, in the order asked (2: newest first)
            List<Map<String, Object>> replies = new ArrayList<>(posts.subList(1, posts.size()));
            if (r.param("authorid") != null) { // the author's replies only
                replies.removeIf(p -> !r.param("authorid").equals(String.valueOf(p.get("authorid"))));
            }
            if ("2".equals(r.param("order_type"))) {
                java.util.Collections.reverse(replies);
            }
            int from = 0;
            for (int i = 0; r.param("last_pid") != null && i < replies.size(); i++) {
                if (String.valueOf(replies.get(i).get("pid")).equals(r.param("last_pid"))) {
                    from = i + 1;
                }
            }
            Map<String, Object> theme = null;
            for (Section sec : SECTIONS) {
                for (Map<String, Object> t : sec.themes) {
                    if (t.get("tid").equals(tid)) {
                        theme = t;
                    }
                }
            }
            List<Long> fav = FAVOURITES.get(user);
            return ok(map("fid", 0, "fname", "", "subject", theme.get("subject"),
                    "is_favoutite", fav != null && fav.contains(tid) ? 1 : 0, "ppp", PPP,
                    "postlist", replies.subList(from, Math.min(replies.size(), from + PPP)),
                    "postwonderful", new ArrayList<>(), "owner", posts.get(0)));
        }
        if ("sendreply".equals(module)) {
            return ok(reply(tid, "user" + user, withPictures(r.param("message"), r.param("attachment"))));
        }
        if ("favthread".equals(module)) {
            List<Long> fav = FAVOURITES.get(user);
            if (fav == null) {
                FAVOURITES.put(user, fav = new ArrayList<>());
            }
            fav.remove(Long.valueOf(tid));
            if ("1".equals(r.param("favorite"))) {
                fav.add(tid);
            }
            return ok(null);
        }
        if ("praise_thread".equals(module)) {
            for (Map<String, Object> p : posts) {
                if (String.valueOf(p.get("pid")).equals(r.param("pid"))) {
                    p.put("likes", (Integer) p.get("likes") + 1);
                    p.put("liked", true);
                    return ok(String.valueOf(p.get("likes")));
                }
            }
            return fail(404, "帖子不存在");
        }
        return StandInServer.Response.status(404);
    }


    static StandInServer.Response ok(Object data) {
        return StandInServer.Response.json(GSON.toJson(map("code", 0, "msg", "ok", "data", data)));
    }

    static StandInServer.Response fail(int code, String msg) {
        return StandInServer.Response.json(GSON.toJson(map("code", code, "msg", msg)));
    }
}
