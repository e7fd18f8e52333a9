/*
 * Ping settings for a game, filled by Gson from the keys in the SerializedName annotations.
 * Getters expose only times, maxDelay, avgDelay and droppedOut; the other fields show up only in
 * toString.
 */
package com.sellemex.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GamePingCfgBean2 {


    public int getTimes() {
        return times;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getAvgDelay() {
        return avgDelay;
    }

    public int getDroppedOut() {
        return droppedOut;
    }

    //ping配置id
    @SerializedName("id")
    @Expose
    private int id;

    //游戏id
    @SerializedName("gameId")
    @Expose
    private int gameId;

    //ping的总次数
    @SerializedName("times")
    @Expose
    private int times;

    //ping的最大延迟
    @SerializedName("maxDelay")
    @Expose
    private int maxDelay;

    //ping的平均延迟
    @SerializedName("avgDelay")
    @Expose
    private int avgDelay;

    /**
     * Parsed and printed, but no getter returns it.
     */
    @SerializedName("amplitude")
    @Expose
    private int amplitude;

    //ping的丢包率
    @SerializedName("droppedOut")
    @Expose
    private int droppedOut;


    //创建时间
    @SerializedName("createTime")
    @Expose
    private long createTime;

    //更新时间
    @SerializedName("updateTime")
    @Expose
    private long updateTime;

    public GamePingCfgBean2() {

    }

    /**
     * Prints under the label GamePingCfgBean with m-prefixed names, which differ from this class's
     * name and field names.
     */
    @Override
    public String toString() {
        return "GamePingCfgBean{" +
                "mId=" + id +
                ", mGameId=" + gameId +
                ", mTimes=" + times +
                ", mMaxDelay=" + maxDelay +
                ", mAvgDelay=" + avgDelay +
                ", mAmplitude=" + amplitude +
                ", mDroppedOut=" + droppedOut +
                ", mCreateTime=" + createTime +
                ", mUpdateTime=" + updateTime +
                '}';
    }

}
