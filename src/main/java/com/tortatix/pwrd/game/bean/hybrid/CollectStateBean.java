/*
 * Mutable pair of an int tid and a collect flag, defaulting to 0 and false; isCollect and
 * setCollect form the bean property collect.
 */
package com.tortatix.pwrd.game.bean.hybrid;

public class CollectStateBean {

    private int tid;
    private boolean isCollect;

    public int getTid() {
        return tid;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
