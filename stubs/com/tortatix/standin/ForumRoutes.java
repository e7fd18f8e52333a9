/*
 * STAND-IN: the forum plugin API's calls of the app's forum, profile, message and settings screens
 * that AppRoutes does not answer (new-post count, a user's threads, my threads and favourites, reply
 * notifications, avatar upload). It serves /bbs/plugin.php on AppRoutes' users and threads and hands
 * every other act on to AppRoutes.
 */
package com.tortatix.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ForumRoutes {

    private static boolean installed;

    private ForumRoutes() {
    }

    public static synchronized void install() {
        AppRoutes.install();
        if (installed) {
            return;
        }
        installed = true;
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

    /** A new thread in forum fid, posted now by user 1. */
    public static void addThread(String fid, String subject) {
        synchronized (AppRoutes.class) {
            List<Map<String, Object>> list = AppRoutes.threads.get(fid);
            Map<String, Object> post = new LinkedHashMap<>(list.get(0));
            post.put("tid", fid + "9" + list.size());
            post.put("subject", subject);
            post.put("postTime", System.currentTimeMillis() / 1000);
            list.add(0, post);
        }
    }

    private static StandInServer.Response forum(StandInServer.Request r) throws Exception {
        synchronized (AppRoutes.class) {
            String act = r.param("act");
            if ("thread_notify".equals(act)) {
                long last = Long.parseLong(r.param("last_time"));
                int count = 0;
                for (Map<String, Object> post : AppRoutes.threads.getOrDefault(r.param("fid"), new ArrayList<>())) {
                    if (((Number) post.get("postTime")).longValue() > last) {
                        count++;
                    }
                }
                return AppRoutes.answer(AppRoutes.OK, "ok", count);
            }
            return AppRoutes.forum(r);
        }
    }
}
