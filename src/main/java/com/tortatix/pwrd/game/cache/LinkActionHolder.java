/*
 * Holds one process-wide LinkAction that one caller sets and another reads later; the nested
 * holder class creates the single instance on the first getInstance call.
 */
package com.tortatix.pwrd.game.cache;

import com.tortatix.pwrd.game.bean.LinkAction;

public class LinkActionHolder {
    private LinkActionHolder() {
    }

    public static LinkActionHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LinkAction linkAction;

    public LinkAction getLinkAction() {
        return linkAction;
    }

    public void setLinkAction(LinkAction linkAction) {
        this.linkAction = linkAction;
    }

    private static class SingletonHolder {
        private static final LinkActionHolder INSTANCE = new LinkActionHolder();
    }
}
