/*
 * STAND-IN: the game SDK's forum server (ApiUrls.bbsApiUrl, /api/laohusdk/index.php?module=...).
 * Sections and their themes are kept in memory; answers are computed from the request's module
 * and parameters. Install after SdkRoutes: this longer prefix wins over its forum-login answer.
 */
package com.tortatix.standin;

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

    private SdkForumRoutes() {
    }

    public static void install() {
        StandInServer.get().route("/api/laohusdk/index.php", SdkForumRoutes::forum);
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
                "dbdateline", time, "dblastpost", time, "replies", 0, "displayorder", pinned ? 1 : 0,
                "highlight", 0, "avatar", "", "heats", 0, "closed", 0, "digest", 0, "views", 0);
        section(fid, "Section " + fid).themes.add(t);
        return t;
    }

    private static synchronized StandInServer.Response forum(StandInServer.Request r) {
        String module = r.param("module");
        if ("login".equals(module)) {
            List<Object> sections = new ArrayList<>();
            for (Section s : SECTIONS) {
                sections.add(map("fid", s.fid, "name", s.name, "description", "", "icon", ""));
            }
            return ok(map("forumJsEnabled", false, "sections", sections,
                    "sectionId", SECTIONS.isEmpty() ? 0 : SECTIONS.get(0).fid));
        }
        if ("forumdisplayflow".equals(module)) {
            Section s = section(Integer.parseInt(r.param("fid")), "Section " + r.param("fid"));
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
        return ok(null);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static StandInServer.Response ok(Object data) {
        return StandInServer.Response.json(GSON.toJson(map("code", 0, "msg", "ok", "data", data)));
    }

    static StandInServer.Response fail(int code, String msg) {
        return StandInServer.Response.json(GSON.toJson(map("code", code, "msg", msg)));
    }
}
