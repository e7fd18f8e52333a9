package com.tortatix.dfga.sdk.netcheck.bean;

import com.pwrd.google.gson.a.a;
import com.pwrd.google.gson.a.c;

/**
 * Holds the ping settings for one game. Unlike the server, update and SDK beans, it is not
 * Parcelable, so it cannot be put into a Parcel as it is.
 */
public class GamePingCfgBean {
    @a
    @c(a = "id")
    private int mId;
    @a
    @c(a = "gameId")
    private int mGameId;
    @a
    @c(a = "times")
    private int mTimes;
    @a
    @c(a = "maxDelay")
    private int mMaxDelay;
    @a
    @c(a = "avgDelay")
    private int mAvgDelay;
    @a
    @c(a = "amplitude")
    private int mAmplitude;
    @a
    @c(a = "droppedOut")
    private int mDroppedOut;
    @a
    @c(a = "createTime")
    private long mCreateTime;
    @a
    @c(a = "updateTime")
    private long mUpdateTime;

    /**
     * Leaves every int and long field at 0.
     */
    public GamePingCfgBean() {
    }

    /**
     * Stores each argument as given. There is no range check, so negative counts or delays are
     * kept.
     */
    public GamePingCfgBean(int id, int gameId, int times, int maxDelay, int avgDelay, int amplitude, int droppedOut, long createTime, long updateTime) {
        mId = id;
        mGameId = gameId;
        mTimes = times;
        mMaxDelay = maxDelay;
        mAvgDelay = avgDelay;
        mAmplitude = amplitude;
        mDroppedOut = droppedOut;
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    public int getAmplitude() {
        return mAmplitude;
    }

    public void setAmplitude(int amplitude) {
        mAmplitude = amplitude;
    }

    public int getAvgDelay() {
        return mAvgDelay;
    }

    public void setAvgDelay(int avgDelay) {
        mAvgDelay = avgDelay;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public int getDroppedOut() {
        return mDroppedOut;
    }

    public void setDroppedOut(int droppedOut) {
        mDroppedOut = droppedOut;
    }

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getMaxDelay() {
        return mMaxDelay;
    }

    public void setMaxDelay(int maxDelay) {
        mMaxDelay = maxDelay;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Lists all nine fields in declaration order, each printed under its own field name.
     */
    @Override
    public String toString() {
        return "GamePingCfgBean{" +
            "mId=" + mId +
            ", mGameId=" + mGameId +
            ", mTimes=" + mTimes +
            ", mMaxDelay=" + mMaxDelay +
            ", mAvgDelay=" + mAvgDelay +
            ", mAmplitude=" + mAmplitude +
            ", mDroppedOut=" + mDroppedOut +
            ", mCreateTime=" + mCreateTime +
            ", mUpdateTime=" + mUpdateTime +
            '}';
    }
}
