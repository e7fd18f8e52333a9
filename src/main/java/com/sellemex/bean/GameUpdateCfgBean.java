/*
 * Update settings for one game, filled by Gson from the keys in the SerializedName annotations: a
 * domain, a server URL, three client URLs and two timestamps. The class is Parcelable, so it can
 * be passed between Android components; writeToParcel and the Parcel constructor move the nine
 * fields in one fixed order. Getters exist only for the domain and the three client URLs.
 * serverUrl, id, gameId and the timestamps go through parceling and toString but are not exposed.
 */
package com.sellemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 游戏更新配置
 */
public class GameUpdateCfgBean implements Parcelable {

    /**
     * Each client URL getter returns the string as parsed, or null when the JSON lacked that key.
     */
    public String getClientUrl1() {
        return clientUrl1;
    }

    public String getClientUrl2() {
        return clientUrl2;
    }

    public String getClientUrl3() {
        return clientUrl3;
    }

    public String getDomain() {
        return domain;
    }

    @SerializedName("id")
    @Expose
    private int id;

    //游戏id
    @SerializedName("gameId")
    @Expose
    private int gameId;

    @SerializedName("domain")
    @Expose
    private String domain;

    /**
     * Kept through parceling and toString, but no getter returns it.
     */
    @SerializedName("serverUrl")
    @Expose
    private String serverUrl;

    @SerializedName("clientUrl1")
    @Expose
    private String clientUrl1;

    @SerializedName("clientUrl2")
    @Expose
    private String clientUrl2;

    @SerializedName("clientUrl3")
    @Expose
    private String clientUrl3;

    //创建时间
    @SerializedName("createTime")
    @Expose
    private long createTime;

    //更新时间
    @SerializedName("updateTime")
    @Expose
    private long updateTime;

    /**
     * Leaves every field at its default until Gson or the caller fills it.
     */
    public GameUpdateCfgBean() {

    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads int, int, five strings, then two longs, matching writeToParcel; a change to one method
     * must be copied to the other.
     */
    public GameUpdateCfgBean(Parcel in) {
        this.id = in.readInt();
        this.gameId = in.readInt();
        this.domain = in.readString();
        this.serverUrl = in.readString();
        this.clientUrl1 = in.readString();
        this.clientUrl2 = in.readString();
        this.clientUrl3 = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    @Override
    public String toString() {
        return "GameUpdateCfgBean{" +
                "mId=" + id +
                ", mGameId=" + gameId +
                ", mDomain='" + domain + '\'' +
                ", mServerUrl='" + serverUrl + '\'' +
                ", mClientUrl1='" + clientUrl1 + '\'' +
                ", mClientUrl2='" + clientUrl2 + '\'' +
                ", mClientUrl3='" + clientUrl3 + '\'' +
                ", mCreateTime=" + createTime +
                ", mUpdateTime=" + updateTime +
                '}';
    }

    /**
     * The order of writes defines the Parcel layout that the Parcel constructor reads back by
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.gameId);
        dest.writeString(this.domain);
        dest.writeString(this.serverUrl);
        dest.writeString(this.clientUrl1);
        dest.writeString(this.clientUrl2);
        dest.writeString(this.clientUrl3);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    /**
     * Used by Android to rebuild GameUpdateCfgBean objects and arrays from a Parcel.
     */
    public static final Creator<GameUpdateCfgBean> CREATOR = new Creator<GameUpdateCfgBean>() {
        @Override
        public GameUpdateCfgBean createFromParcel(Parcel source) {
            return new GameUpdateCfgBean(source);
        }

        @Override
        public GameUpdateCfgBean[] newArray(int size) {
            return new GameUpdateCfgBean[size];
        }
    };
}
