/*
 * Two forum sort orders, each carrying the integer code getType returns.
 */
package com.tortatix.pwrd.game.ui.forum;

public enum SortType {
    POST_TIME(0),
    LAST_REPLY(1);

    private int type;

    SortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
