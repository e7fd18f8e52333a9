/*
 * Holds the user profile data: points, growth, ticket count, avatar, VIP details and two message
 * flags. The point values are strings, while growth, tickets, VIP expiry and VIP level are ints.
 * Everything is a plain field with a getter and a setter.
 */
package com.tortatix.pwrd.game.bean.appserver;

/**
 * 用户资料实体类
 */
public class UserProfileBean {
    private String expirePoints;//即将过期积分
    /**
     * The int fields default to 0 when unset, so a 0 here can also mean the value was absent.
     */
    private int growth;//成长值
    private String points;//积分
    private int tigerTicket;//门票
    private String userIcon;//头像
    /**
     * An int rather than a date type. No conversion is done here, so the reader decides how to
     * turn it into a time.
     */
    private int vipExpire;//VIP到期时间
    private int vipLevel;//VIP等级
    private String vipTitle;//VIP标题
    /**
     * Both booleans default to false when unset, so false also covers a missing value.
     */
    private boolean bbsMsgNotication;//论坛消息提醒
    private boolean hasNewMsg; //是否有未读消息

    public String getExpirePoints() {
        return expirePoints;
    }

    public int getGrowth() {
        return growth;
    }

    public String getPoints() {
        return points;
    }

    public int getTigerTicket() {
        return tigerTicket;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getVipExpire() {
        return vipExpire;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public boolean isBbsMsgNotication() {
        return bbsMsgNotication;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setBbsMsgNotication(boolean bbsMsgNotication) {
        this.bbsMsgNotication = bbsMsgNotication;
    }

    public void setExpirePoints(String expirePoints) {
        this.expirePoints = expirePoints;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTigerTicket(int tigerTicket) {
        this.tigerTicket = tigerTicket;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setVipExpire(int vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }
}
