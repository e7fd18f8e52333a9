/*
 * Base bean for a friend entry, filled by Gson from the JSON keys userId, nickname, headImg and
 * isFriends, with a local showMark flag kept beside them; subclasses inherit the final accessors
 * and cannot override them.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbsFriend {
    @Expose
    @SerializedName("userId")
    private long userId;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("headImg")
    private String headImg;
    @Expose
    @SerializedName("isFriends")
    private boolean friends;

    private boolean showMark;

    public final void setFriends(final boolean friends) {
        this.friends = friends;
    }

    public final void setHeadImg(final String headImg) {
        this.headImg = headImg;
    }

    public final void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public final void setShowMark(final boolean showMark) {
        this.showMark = showMark;
    }

    public final void setUserId(final long userId) {
        this.userId = userId;
    }

    public final String getHeadImg() {
        return headImg;
    }

    public final String getNickname() {
        return nickname;
    }

    public final long getUserId() {
        return userId;
    }

    public final boolean isFriends() {
        return friends;
    }

    public final boolean isShowMark() {
        return showMark;
    }

    /**
     * Labels the friends flag as isFriend, which differs from the JSON key isFriends.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AbsFriend{");
        sb.append("userId=").append(userId);
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", headImg='").append(headImg).append('\'');
        sb.append(", isFriend=").append(friends);
        sb.append(", isShowMark=").append(showMark);
        sb.append('}');
        return sb.toString();
    }
}
