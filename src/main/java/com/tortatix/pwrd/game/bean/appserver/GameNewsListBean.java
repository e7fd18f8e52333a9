package com.tortatix.pwrd.game.bean.appserver;

import java.util.List;

/**
 * A page of a game's news; its items are NewsBeans.
 */
public class GameNewsListBean {
    /** The game's news categories (the news screen's tabs). */
    private List<String> tags;
    private List<NewsBean> list;

    public List<String> getTags() {
        return tags;
    }

    public List<NewsBean> getList() {
        return list;
    }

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
