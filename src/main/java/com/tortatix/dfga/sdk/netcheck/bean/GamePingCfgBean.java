/*
 * Holds one record of nine numeric values keyed by id and gameId. Gson fills it from JSON whose
 * keys match the @SerializedName strings, or callers use the all-field constructor, and the values
 * are then read and changed through plain getters and setters. Unlike the other beans here it does
 * not implement Parcelable, so it cannot be put into an Intent or Bundle as it is.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GamePingCfgBean {
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("gameId")
    private int mGameId;
    @Expose
    @SerializedName("times")
    private int mTimes;
    @Expose
    @SerializedName("maxDelay")
    private int mMaxDelay;
    @Expose
    @SerializedName("avgDelay")
    private int mAvgDelay;
    @Expose
    @SerializedName("amplitude")
    private int mAmplitude;
    @Expose
    @SerializedName("droppedOut")
    private int mDroppedOut;
    /**
     * Both timestamps are long, unlike the int fields, so JSON numbers beyond the int range still
     * fit; their unit is whatever the JSON carries.
     */
    @Expose
    @SerializedName("createTime")
    private long mCreateTime;
    @Expose
    @SerializedName("updateTime")
    private long mUpdateTime;

    /**
     * Gson uses this no-argument constructor, so any key absent from the JSON leaves its field at
     * 0.
     */
    public GamePingCfgBean() {
    }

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
     * Lists every field by its Java name rather than its JSON key.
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
