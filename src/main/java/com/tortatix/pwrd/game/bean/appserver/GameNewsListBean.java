package com.tortatix.pwrd.game.bean.appserver;

/**
 * A page of a game's news; its items are NewsBeans.
 */
public class GameNewsListBean {
    /**
     * One news item: title, tag, time (seconds) and the page that shows it.
     */
    public static class NewsBean {
        private String title;
        private String tag;
        private long time;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public long getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
