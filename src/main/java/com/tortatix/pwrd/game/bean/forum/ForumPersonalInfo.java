/*
 * Holds one user's forum profile data: a summary of the user (nick, group, avatar, VIP level and
 * title, thread count), that user's threads as shared PostBean objects, the games they recently
 * logged into, and a down_offset string. Every member is a plain getter or setter with no checks,
 * so the lists and strings stay null until something sets them. No serialization annotations
 * appear here, so any name-based mapping uses the field names exactly as written, underscore
 * included.
 */
package com.tortatix.pwrd.game.bean.forum;

import java.util.List;

public class ForumPersonalInfo {

    /**
     * Inside this class the name UserBean means the nested type below, which shadows the top-level
     * UserBean of the same package; the two types share no field but avatar.
     */
    private UserBean user;
    private String down_offset;
    /**
     * Threads reuse PostBean, the same element type that ForumPostList and SimplePostList use for
     * their thread lists.
     */
    private List<PostBean> threads;
    private List<RecentGamesBean> recentGames;

    public String getDown_offset() {
        return down_offset;
    }

    public List<RecentGamesBean> getRecentGames() {
        return recentGames;
    }

    public List<PostBean> getThreads() {
        return threads;
    }

    public UserBean getUser() {
        return user;
    }

    public void setDown_offset(String down_offset) {
        this.down_offset = down_offset;
    }

    public void setRecentGames(List<RecentGamesBean> recentGames) {
        this.recentGames = recentGames;
    }

    public void setThreads(List<PostBean> threads) {
        this.threads = threads;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        private String group;
        private String nick;
        private String avatar;
        private int vipLevel;
        private String vipTitle;
        private int threadCount;

        public String getAvatar() {
            return avatar;
        }

        public String getGroup() {
            return group;
        }

        public String getNick() {
            return nick;
        }

        public int getThreadCount() {
            return threadCount;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public String getVipTitle() {
            return vipTitle;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setThreadCount(int threadCount) {
            this.threadCount = threadCount;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVipTitle(String vipTitle) {
            this.vipTitle = vipTitle;
        }
    }

    public static class RecentGamesBean {

        private String gameId;
        /**
         * Stored as a raw long with no conversion, so its unit is whatever the source supplies.
         */
        private long loginTime;

        public String getGameId() {
            return gameId;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }
    }
}
