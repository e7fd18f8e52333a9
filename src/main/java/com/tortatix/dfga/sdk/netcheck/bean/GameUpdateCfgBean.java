/*
 * Carries a domain, a server URL and three client URLs, plus ids and timestamps, parsed from JSON
 * by Gson and passed between Android components as a Parcelable. The class has no setters, so the
 * shown code sets fields only in the constructors, and Gson sets them by reflection. writeToParcel
 * and the Parcel constructor handle all nine fields in one shared order.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameUpdateCfgBean implements Parcelable {
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("gameId")
    private int mGameId;
    @Expose
    @SerializedName("domain")
    private String mDomain;
    @Expose
    @SerializedName("serverUrl")
    private String mServerUrl;
    /**
     * The three client URLs are separate fields rather than a list, so each maps to its own JSON
     * key and a missing key leaves only that field null.
     */
    @Expose
    @SerializedName("clientUrl1")
    private String mClientUrl1;
    @Expose
    @SerializedName("clientUrl2")
    private String mClientUrl2;
    @Expose
    @SerializedName("clientUrl3")
    private String mClientUrl3;
    @Expose
    @SerializedName("createTime")
    private long mCreateTime;
    @Expose
    @SerializedName("updateTime")
    private long mUpdateTime;

    public GameUpdateCfgBean() {
    }

    public GameUpdateCfgBean(int id, int gameId, String domain, String serverUrl, String clientUrl1, String clientUrl2, String clientUrl3, long createTime, long updateTime) {
        mId = id;
        mGameId = gameId;
        mDomain = domain;
        mServerUrl = serverUrl;
        mClientUrl1 = clientUrl1;
        mClientUrl2 = clientUrl2;
        mClientUrl3 = clientUrl3;
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    /**
     * Reads two ints, five strings and two longs in the order writeToParcel writes them. The five
     * strings are told apart only by position, so swapping two reads would silently exchange their
     * URLs instead of failing.
     */
    public GameUpdateCfgBean(Parcel source) {
        mId = source.readInt();
        mGameId = source.readInt();
        mDomain = source.readString();
        mServerUrl = source.readString();
        mClientUrl1 = source.readString();
        mClientUrl2 = source.readString();
        mClientUrl3 = source.readString();
        mCreateTime = source.readLong();
        mUpdateTime = source.readLong();
    }

    /**
     * Android requires this to rebuild instances from a Parcel; it must stay public, static and
     * named CREATOR.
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

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClientUrl1() {
        return mClientUrl1;
    }

    public String getClientUrl2() {
        return mClientUrl2;
    }

    public String getClientUrl3() {
        return mClientUrl3;
    }

    public String getDomain() {
        return mDomain;
    }

    @Override
    public String toString() {
        return "GameUpdateCfgBean{" +
            "mId=" + mId +
            ", mGameId=" + mGameId +
            ", mDomain='" + mDomain + '\'' +
            ", mServerUrl='" + mServerUrl + '\'' +
            ", mClientUrl1='" + mClientUrl1 + '\'' +
            ", mClientUrl2='" + mClientUrl2 + '\'' +
            ", mClientUrl3='" + mClientUrl3 + '\'' +
            ", mCreateTime=" + mCreateTime +
            ", mUpdateTime=" + mUpdateTime +
            '}';
    }

    /**
     * The order here is the contract with the Parcel constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mGameId);
        dest.writeString(mDomain);
        dest.writeString(mServerUrl);
        dest.writeString(mClientUrl1);
        dest.writeString(mClientUrl2);
        dest.writeString(mClientUrl3);
        dest.writeLong(mCreateTime);
        dest.writeLong(mUpdateTime);
    }
}
