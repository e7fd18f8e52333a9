/*
 * Carries the game home page: activity and banner lists built from AdvBean, plus the list of
 * recommended games.
 */
package com.tortatix.pwrd.game.bean.appserver;

import java.util.List;

/**
 * 游戏首页实体类
 */
public class GameIndexBean {
    /**
     * Package-private and never initialised, so each list is null, not empty, until it is set.
     */
    List<AdvBean> activities;
    List<AdvBean> banners;
    List<RecommendGame> games;

    public List<AdvBean> getActivities() {
        return activities;
    }

    public List<AdvBean> getBanners() {
        return banners;
    }

    public List<RecommendGame> getGames() {
        return games;
    }

    public void setActivities(List<AdvBean> activities) {
        this.activities = activities;
    }

    public void setBanners(List<AdvBean> banners) {
        this.banners = banners;
    }

    public void setGames(List<RecommendGame> games) {
        this.games = games;
    }
}
