package com.tortatix.pwrd.game.bean.appserver;

/**
 * A points task the server counted as done: its id and the points it gave.
 */
public class DoneTaskBean {
    private int id;
    private int points;

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }
}
