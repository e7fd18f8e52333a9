/*
 * Server entry for a game, filled by Gson from the keys in the SerializedName annotations and
 * passed between Android components as a Parcelable. Callers read only the server name and the
 * ipPort string through getters; the id, game id, platform type and timestamps are carried through
 * parceling and toString. The Parcel constructor and writeToParcel must stay in step, because a
 * Parcel holds values by position, not by name.
 */
package com.sellemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 各个游戏对应的服务器信息
 */
public class GameServerBean implements Parcelable {


    @SerializedName("id")
    @Expose
    private int mId;

    //游戏id
    @SerializedName("gameId")
    @Expose
    private int mGameId;

    //服务器名字
    @SerializedName("serverName")
    @Expose
    private String mServerName;

    //不同的平台
    @SerializedName("sysType")
    @Expose
    private int mSysType;

    //服务器ip和端口
    @SerializedName("ipPort")
    @Expose
    private String mIpPport;

    //创建时间
    @SerializedName("createTime")
    @Expose
    private long mCreateTime;

    //更新时间
    @SerializedName("updateTime")
    @Expose
    private long mUpdateTime;

    /**
     * Leaves all fields at their defaults until Gson or the caller fills them.
     */
    public GameServerBean() {

    }

    public String getServerName() {
        return mServerName;
    }

    /**
     * Returns the "ipPort" string as received, without splitting host and port; it is null if the
     * key was absent.
     */
    public String getIpPort() {
        return mIpPport;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GameServerBean{" +
                "mId=" + mId +
                ", mGameId=" + mGameId +
                ", mServerName='" + mServerName + '\'' +
                ", mSysType=" + mSysType +
                ", mIpPport='" + mIpPport + '\'' +
                ", mCreateTime=" + mCreateTime +
                ", mUpdateTime=" + mUpdateTime +
                '}';
    }

    /**
     * Order is int, int, string, int, string, long, long; the Parcel constructor reads in exactly
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mGameId);
        dest.writeString(this.mServerName);
        dest.writeInt(this.mSysType);
        dest.writeString(this.mIpPport);
        dest.writeLong(this.mCreateTime);
        dest.writeLong(this.mUpdateTime);
    }

    /**
     * Any field added to writeToParcel must also be read here at the same position.
     */
    public GameServerBean(Parcel in) {
        this.mId = in.readInt();
        this.mGameId = in.readInt();
        this.mServerName = in.readString();
        this.mSysType = in.readInt();
        this.mIpPport = in.readString();
        this.mCreateTime = in.readLong();
        this.mUpdateTime = in.readLong();
    }

    /**
     * Used by Android to rebuild GameServerBean objects and arrays from a Parcel.
     */
    public static final Creator<GameServerBean> CREATOR = new Creator<GameServerBean>() {
        @Override
        public GameServerBean createFromParcel(Parcel source) {
            return new GameServerBean(source);
        }

        @Override
        public GameServerBean[] newArray(int size) {
            return new GameServerBean[size];
        }
    };
}
