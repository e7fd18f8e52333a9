/*
 * Describes one tool entry at the top of the game community page: icon, title, id, the LinkAction
 * for a tap, and two flags.
 */
package com.tortatix.pwrd.game.bean.appserver;

import com.tortatix.pwrd.game.bean.LinkAction;

/**
 * 游戏社区首页顶部工具实体类
 */

public class GameTool {
    private boolean hasNewContent;  //是否有新内容或者新版本
    private String icon;           //图标
    private String id;
    /**
     * Like hasNewContent, a primitive boolean, so it reads false when it was never set.
     */
    private boolean isNewUtil;
    private LinkAction link;       //工具点击链接
    private String title;          //工具名称

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public LinkAction getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasNewContent() {
        return hasNewContent;
    }

    /**
     * The accessor pair is named isIsNewUtil and setIsNewUtil. Renaming them changes what callers
     * must use.
     */
    public boolean isIsNewUtil() {
        return isNewUtil;
    }

    public void setHasNewContent(boolean hasNewContent) {
        this.hasNewContent = hasNewContent;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNewUtil(boolean isNewUtil) {
        this.isNewUtil = isNewUtil;
    }

    public void setLink(LinkAction link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
