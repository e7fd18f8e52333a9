/*
 * Holds three lists for the game page: ad images with their links, the tools at the top, and forum
 * posts. Each list is set and read whole through plain accessors, with no copying and no null
 * checks.
 */
package com.tortatix.pwrd.game.bean;

import com.tortatix.pwrd.game.bean.appserver.AdvBean;
import com.tortatix.pwrd.game.bean.appserver.GameTool;
import com.tortatix.pwrd.game.bean.forum.PostBean;

import java.util.List;

/**
 * 游戏页面实体类
 */
public class GamePageBean {

    /**
     * The fields are package-private, so code in the same package can reach them without the
     * setters. Each list stays null until it is set.
     */
    List<AdvBean> advBeans;

    List<GameTool> gameTools;

    List<PostBean> postBeans;

    public List<AdvBean> getAdvBeans() {
        return advBeans;
    }

    public List<GameTool> getGameTools() {
        return gameTools;
    }

    public List<PostBean> getPostBeans() {
        return postBeans;
    }

    public void setAdvBeans(List<AdvBean> advBeans) {
        this.advBeans = advBeans;
    }

    public void setGameTools(List<GameTool> gameTools) {
        this.gameTools = gameTools;
    }

    public void setPostBeans(List<PostBean> postBeans) {
        this.postBeans = postBeans;
    }
}
