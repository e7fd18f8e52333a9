package com.tortatix.pwrd.game.bean.forum;

import com.tortatix.pwrd.game.bean.LinkAction;

/**
 * A forum notification (e.g. a reply): its text, time (seconds), whether it is unread and where it
 * leads.
 */
public class ForumMessageBean {
    private String title;
    private long time;
    private boolean unread;
    private LinkAction link;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public LinkAction getLink() {
        return link;
    }
}
