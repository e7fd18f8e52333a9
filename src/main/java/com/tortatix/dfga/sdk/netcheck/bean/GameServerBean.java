/*
 * Describes one record with a server name, a system type, an ip-and-port string, ids and two
 * timestamps. Gson fills it from JSON, and Android can pass it between components as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must be changed together.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameServerBean implements Parcelable {
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("gameId")
    private int mGameId;
    @Expose
    @SerializedName("serverName")
    private String mServerName;
    @Expose
    @SerializedName("sysType")
    private int mSysType;
    /**
     * Kept as one string: nothing here splits or checks the host and port parts, so a null or
     * malformed value passes through unchanged.
     */
    @Expose
    @SerializedName("ipPort")
    private String mIpPort;
    @Expose
    @SerializedName("createTime")
    private long mCreateTime;
    @Expose
    @SerializedName("updateTime")
    private long mUpdateTime;

    /**
     * Gson uses this no-argument constructor, so keys absent from the JSON leave ints and longs at
     * 0 and strings null.
     */
    public GameServerBean() {
    }

    public GameServerBean(int id, int gameId, String serverName, int sysType, String ipPort, long createTime, long updateTime) {
        mId = id;
        mGameId = gameId;
        mServerName = serverName;
        mSysType = sysType;
        mIpPort = ipPort;
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, string, int, string, long, long.
     * Adding a field on one side only shifts every later read, so values land in the wrong fields
     * or reading fails.
     */
    public GameServerBean(Parcel source) {
        mId = source.readInt();
        mGameId = source.readInt();
        mServerName = source.readString();
        mSysType = source.readInt();
        mIpPort = source.readString();
        mCreateTime = source.readLong();
        mUpdateTime = source.readLong();
    }

    /**
     * Android looks up this public static final CREATOR field by name when unparcelling; newArray
     * only allocates, leaving every slot null.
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

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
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

    public String getIpPort() {
        return mIpPort;
    }

    public void setIpPort(String ipPort) {
        mIpPort = ipPort;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public int getSysType() {
        return mSysType;
    }

    public void setSysType(int sysType) {
        mSysType = sysType;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    @Override
    public String toString() {
        return "GameServerBean{" +
            "mId=" + mId +
            ", mGameId=" + mGameId +
            ", mServerName='" + mServerName + '\'' +
            ", mSysType=" + mSysType +
            ", mIpPort='" + mIpPort + '\'' +
            ", mCreateTime=" + mCreateTime +
            ", mUpdateTime=" + mUpdateTime +
            '}';
    }

    /**
     * The flags argument is not used. A null string is written as null by Parcel and read back as
     * null, so it survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mGameId);
        dest.writeString(mServerName);
        dest.writeInt(mSysType);
        dest.writeString(mIpPort);
        dest.writeLong(mCreateTime);
        dest.writeLong(mUpdateTime);
    }
}
