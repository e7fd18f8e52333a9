/*
 * Game record that Gson fills from the JSON keys in the SerializedName annotations. It travels
 * between Android components as a Parcelable and supplies its game name as the text shown in a
 * picker.
 */
package com.sellemex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 游戏信息
 */

public class GameBean implements Parcelable,IPickerViewData {

    //游戏id
    @SerializedName("id")
    @Expose
    private int mId;

    //游戏名字
    @SerializedName("gameName")
    @Expose
    private String mGameName;

    @SerializedName("flag")
    @Expose
    private String mFlag;

    @SerializedName("sdkId")
    @Expose
    private int mSdkId;

    //创建时间
    @SerializedName("createTime")
    @Expose
    private long mCreateTime;


    /**
     * Leaves every field at its default until Gson or the caller fills it.
     */
    public GameBean() {

    }

    public int getId() {
        return mId;
    }

    public String getGameName() {
        return mGameName;
    }

    public int getSdkId() {
        return mSdkId;
    }

    @Override
    public String toString() {
        return "GameBean{" +
                "mId=" + mId +
                ", mGameName='" + mGameName + '\'' +
                ", mFlag='" + mFlag + '\'' +
                ", mSdkId=" + mSdkId +
                ", mCreateTime=" + mCreateTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, string, string, int, long; GameBean(Parcel) must read the same types in the same
     * order, or each field after the first mismatch is read wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mGameName);
        dest.writeString(this.mFlag);
        dest.writeInt(this.mSdkId);
        dest.writeLong(this.mCreateTime);
    }

    /**
     * Mirrors writeToParcel's order field by field.
     */
    public GameBean(Parcel in) {
        this.mId = in.readInt();
        this.mGameName = in.readString();
        this.mFlag = in.readString();
        this.mSdkId = in.readInt();
        this.mCreateTime = in.readLong();
    }

    /**
     * Android uses this creator to rebuild GameBean objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GameBean> CREATOR = new Creator<GameBean>() {
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };


    /**
     * The picker shows the game name; it is null when the JSON had no gameName key.
     */
    @Override
    public String getPickerViewText() {
        return mGameName;
    }
}
