/*
 * Holds one row of a user ranking: uid, avatar, bbsLevel, nick and active, all stored as strings
 * behind plain accessors, so any ordering by bbsLevel or active must parse them first.
 */
package com.tortatix.pwrd.game.bean.forum;

public class UserRank {

    private String uid;
    private String avatar;
    private String bbsLevel;
    private String nick;
    private String active;

    public String getActive() {
        return active;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBbsLevel() {
        return bbsLevel;
    }

    public String getNick() {
        return nick;
    }

    public String getUid() {
        return uid;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBbsLevel(String bbsLevel) {
        this.bbsLevel = bbsLevel;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
