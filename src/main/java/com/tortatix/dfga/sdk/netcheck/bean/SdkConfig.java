/*
 * Holds one configuration record: an sdk name, a check URL, a domain, a DNS string and two
 * timestamps. Gson fills it from JSON, and Android can pass it as a Parcelable. With only getters,
 * its fields are set by the constructors, by Gson or by the Parcel constructor. writeToParcel and
 * that constructor share one field order.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SdkConfig implements Parcelable {
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("sdkName")
    private String mSdkName;
    @Expose
    @SerializedName("checkUrl")
    private String mCheckUrl;
    @Expose
    @SerializedName("domain")
    private String mDomain;
    /**
     * Stored as a plain string; nothing here parses or validates it.
     */
    @Expose
    @SerializedName("dns")
    private String mDns;
    @Expose
    @SerializedName("createTime")
    private long mCreateTime;
    @Expose
    @SerializedName("updateTime")
    private long mUpdateTime;

    /**
     * Gson creates instances through this constructor, so keys absent from the JSON leave strings
     * null and numbers 0.
     */
    public SdkConfig() {
    }

    public SdkConfig(int id, String sdkName, String checkUrl, String domain, String dns, long createTime, long updateTime) {
        mId = id;
        mSdkName = sdkName;
        mCheckUrl = checkUrl;
        mDomain = domain;
        mDns = dns;
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    /**
     * Reads an int, four strings, then two longs, mirroring writeToParcel. The four strings differ
     * only by position, so reordering either side swaps their values without any error.
     */
    public SdkConfig(Parcel source) {
        mId = source.readInt();
        mSdkName = source.readString();
        mCheckUrl = source.readString();
        mDomain = source.readString();
        mDns = source.readString();
        mCreateTime = source.readLong();
        mUpdateTime = source.readLong();
    }

    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {

        @Override
        public SdkConfig createFromParcel(Parcel source) {
            return new SdkConfig(source);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCheckUrl() {
        return mCheckUrl;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getDns() {
        return mDns;
    }

    public String getDomain() {
        return mDomain;
    }

    public int getId() {
        return mId;
    }

    public String getSdkName() {
        return mSdkName;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public String toString() {
        return "SdkConfig{" +
            "mId=" + mId +
            ", mSdkName='" + mSdkName + '\'' +
            ", mCheckUrl='" + mCheckUrl + '\'' +
            ", mDomain='" + mDomain + '\'' +
            ", mDns='" + mDns + '\'' +
            ", mCreateTime=" + mCreateTime +
            ", mUpdateTime=" + mUpdateTime +
            '}';
    }

    /**
     * flags is not used; a null string is written as null and restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mSdkName);
        dest.writeString(mCheckUrl);
        dest.writeString(mDomain);
        dest.writeString(mDns);
        dest.writeLong(mCreateTime);
        dest.writeLong(mUpdateTime);
    }
}
