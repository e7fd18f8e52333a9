package com.sellemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The game SDK's server config for the login check: the SDK domain to resolve and trace, and the
 * login URL to check. Same keys as the analytics SDK's SdkConfig, read here with the plain Gson of
 * the other beans of this package.
 */
public class SdkCfgBean implements Parcelable {

    @SerializedName("id")
    @Expose
    private int sdkId;
    @SerializedName("sdkName")
    @Expose
    private String sdkName;
    @SerializedName("checkUrl")
    @Expose
    private String checkUrl;
    @SerializedName("domain")
    @Expose
    private String domain;

    public SdkCfgBean() {
    }

    public int getSdkId() {
        return sdkId;
    }

    /** The SDK's name, which heads the "sdkCheck" line of the report. */
    public String getSdkCheck() {
        return sdkName;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sdkId);
        dest.writeString(sdkName);
        dest.writeString(checkUrl);
        dest.writeString(domain);
    }

    protected SdkCfgBean(Parcel in) {
        sdkId = in.readInt();
        sdkName = in.readString();
        checkUrl = in.readString();
        domain = in.readString();
    }

    public static final Creator<SdkCfgBean> CREATOR = new Creator<SdkCfgBean>() {
        @Override
        public SdkCfgBean createFromParcel(Parcel source) {
            return new SdkCfgBean(source);
        }

        @Override
        public SdkCfgBean[] newArray(int size) {
            return new SdkCfgBean[size];
        }
    };
}
