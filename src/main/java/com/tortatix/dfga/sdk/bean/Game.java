/*
 * Holds one game entry as the server sends it: an id, a name, a flag, an sdkId and a creation
 * time. Each m-prefixed field is bound to the JSON key shown in the class comment.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * game
 * <p>
 * <p>
 * "createTime": 0,
 * "flag": 0,
 * "gameName": "守护雷神2",
 * "id": 56,
 * "sdkId": 1013
 */

public class Game {
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("gameName")
    private String mGameName;
    @Expose
    @SerializedName("flag")
    private int mFlag;
    @Expose
    @SerializedName("sdkId")
    private int mSdkId;
    /**
     * Kept as a long, unlike the int fields, so large numeric times parse without overflow; the
     * sample shows 0.
     */
    @Expose
    @SerializedName("createTime")
    private long mCreateTime;

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getFlag() {
        return mFlag;
    }

    public String getGameName() {
        return mGameName;
    }

    public int getId() {
        return mId;
    }

    public int getSdkId() {
        return mSdkId;
    }

    public void setCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public void setGameName(String mGameName) {
        this.mGameName = mGameName;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setSdkId(int mSdkId) {
        this.mSdkId = mSdkId;
    }

    @Override
    public String toString() {
        // Prints the raw m-prefixed field names rather than the JSON keys.
        return "Game{" +
                "mId=" + mId +
                ", mGameName='" + mGameName + '\'' +
                ", mFlag=" + mFlag +
                ", mSdkId=" + mSdkId +
                ", mCreateTime=" + mCreateTime +
                '}';
    }
}
