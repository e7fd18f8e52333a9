package com.tortatix.pwrd.game.bean.appserver;

/**
 * One points record: what it was for, when (ms), how many points (negative when spent) and whether
 * they have expired.
 */
public class CreditsRecordBean {
    private String title;
    private long time;
    private int points;
    private boolean expired;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public int getPoints() {
        return points;
    }

    public boolean isExpired() {
        return expired;
    }
}
