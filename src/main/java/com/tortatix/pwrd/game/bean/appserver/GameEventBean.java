package com.tortatix.pwrd.game.bean.appserver;

/**
 * A game event: its name, its time (seconds), whether opening it needs login (loginType) and its
 * link.
 */
public class GameEventBean {
    private String name;
    private long time;
    private int loginType;
    private String link;

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLink() {
        return link;
    }
}
