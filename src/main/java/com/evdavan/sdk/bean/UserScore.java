/*
 * A user's growth and level figures as mapped by Gson from the server, with value equality over
 * all seven fields and Parcelable support so it can travel between components.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserScore implements Parcelable {

    @Expose
    @SerializedName("userId")
    private long userId;
    @Expose
    @SerializedName("growValue")
    private int growValue;//成长值
    @Expose
    @SerializedName("redPacket")
    private float redPacket;//账户红包
    @Expose
    @SerializedName("loginDays")
    private int loginDays;//登录天数
    @Expose
    @SerializedName("currGradeName")
    private String currGradeName;//当前等级名称
    @Expose
    @SerializedName("currGradeValue")
    private String currGradeValue;//当前等级值
    @Expose
    @SerializedName("nextGradeGrowValue")
    private int nextGradeGrowValue;//升级至下一等级所需成长值

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two scores are equal only when all seven fields match; the grade strings compare by equals,
     * with null matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof UserScore)) {
            return false;
        }

        UserScore userScore = (UserScore) o;

        if (growValue != userScore.growValue) {
            return false;
        }
        if (loginDays != userScore.loginDays) {
            return false;
        }
        if (nextGradeGrowValue != userScore.nextGradeGrowValue) {
            return false;
        }
        // Compares the float values directly, so 0.0f and -0.0f count as equal.
        if (redPacket != userScore.redPacket) {
            return false;
        }
        if (userId != userScore.userId) {
            return false;
        }
        if (currGradeName != null ? !currGradeName.equals(userScore.currGradeName) : userScore.currGradeName != null) {
            return false;
        }
        if (currGradeValue != null ? !currGradeValue.equals(userScore.currGradeValue) : userScore.currGradeValue != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of userId onto the low ones with XOR, the same mix Long.hashCode
        // uses, so ids that differ only in the upper half still hash apart.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + growValue;
        // Truncates redPacket toward zero, so 2.2 and 2.7 both add 2; equal values always add the
        // same amount, which keeps hashCode in step with equals.
        result = 31 * result + (int) redPacket;
        result = 31 * result + loginDays;
        result = 31 * result + (currGradeName != null ? currGradeName.hashCode() : 0);
        result = 31 * result + (currGradeValue != null ? currGradeValue.hashCode() : 0);
        result = 31 * result + nextGradeGrowValue;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserScore{");
        sb.append("userId=").append(userId);
        sb.append(", growValue=").append(growValue);
        sb.append(", redPacket=").append(redPacket);
        sb.append(", loginDays=").append(loginDays);
        sb.append(", currGradeName='").append(currGradeName).append('\'');
        sb.append(", currGradeValue='").append(currGradeValue).append('\'');
        sb.append(", nextGradeGrowValue=").append(nextGradeGrowValue);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Writes the seven fields in declaration order; CREATOR reads them back in the same order and
     * types, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.userId);
        parcel.writeInt(this.growValue);
        parcel.writeFloat(this.redPacket);
        parcel.writeInt(this.loginDays);
        parcel.writeString(this.currGradeName);
        parcel.writeString(this.currGradeValue);
        parcel.writeInt(this.nextGradeGrowValue);

    }

    public static final Creator<UserScore> CREATOR = new Creator<UserScore>() {
        @Override
        public UserScore createFromParcel(final Parcel src) {
            // Starts from the default constructor and assigns fields directly from the parcel.
            UserScore dest = new UserScore();
            dest.userId = src.readLong();
            dest.growValue = src.readInt();
            dest.redPacket = src.readFloat();
            dest.loginDays = src.readInt();
            dest.currGradeName = src.readString();
            dest.currGradeValue = src.readString();
            dest.nextGradeGrowValue = src.readInt();
            return dest;
        }

        @Override
        public UserScore[] newArray(final int size) {
            return new UserScore[size];
        }
    };
}
