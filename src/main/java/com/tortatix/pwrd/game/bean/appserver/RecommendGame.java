/*
 * Describes a recommended game by id, icon, name and news list. Through TabItem it offers its icon
 * and name to a tab layout, so a game can serve as a tab directly with no adapter object.
 */
package com.tortatix.pwrd.game.bean.appserver;

import com.tortatix.pwrd.game.widget.tablayout.TabItem;

import java.util.List;

public class RecommendGame implements TabItem {

    private String gameId;
    private String icon;
    private String name;
    private List<News> news;

    public String getGameId() {
        return gameId;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the same field as getIcon, so setIcon changes the tab icon too.
     */
    @Override
    public String getTabIcon() {
        return icon;
    }

    /**
     * The tab title is the game name, so a null name gives a null title.
     */
    @Override
    public String getTabTitle() {
        return name;
    }

    public String getName() {
        return name;
    }

    public List<News> getNews() {
        return news;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    /**
     * One news entry under a game. Every field, the time included, is a string, so sorting by time
     * needs parsing first.
     */
    public static class News {
        private String newsTag;    //新闻标签
        private String newsTime;  //新闻时间
        private String newsTitle;  //新闻标题
        private String newsUrl;    //新闻链接

        public String getNewsTag() {
            return newsTag;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public void setNewsTag(String newsTag) {
            this.newsTag = newsTag;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public void setNewsUrl(String newsUrl) {
            this.newsUrl = newsUrl;
        }
    }
}
