/*
 * Adds status, source, game records and in-game and invited flags from JSON to the inherited
 * friend data, and makes the whole object Parcelable. writeToParcel first writes the inherited
 * values through getters such as getUserId, then this class's own fields; CREATOR reads them back
 * in the same order through the matching setters. The Boolean flags can be null after JSON parsing
 * but come back as plain true or false after a parcel round trip.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Friend extends AbsFriend implements Parcelable {

    @Expose
    @SerializedName("status")
    private String status;
    /**
     * -1 until the JSON supplies a source.
     */
    @Expose
    @SerializedName("source")
    private int source = -1;
    @Expose
    @SerializedName("sourceMsg")
    private String sourceMsg;
    @Expose
    @SerializedName("gameRecordList")
    private List<Game> gameRecordList;
    /**
     * Boxed so that a key missing from the JSON leaves null instead of false.
     */
    @Expose
    @SerializedName("isInGame")
    private Boolean isInGame;
    @Expose
    @SerializedName("isInvited")
    private Boolean isInvited;
    /**
     * Not read from JSON; it is set through setApplyStatus and carried in the parcel.
     */
    private boolean applyStatus = false;

    /**
     * Read order: userId, nickname, headImg, two flag bytes, status, source, sourceMsg, game list,
     * applyStatus, isInGame, isInvited, exactly as writeToParcel writes them.
     */
    public static final Creator<Friend> CREATOR = new Creator() {

        public Friend createFromParcel(Parcel src) {
            Friend instance = new Friend();
            instance.setUserId(src.readLong());
            instance.setNickname(src.readString());
            instance.setHeadImg(src.readString());
            // Booleans travel as single bytes, and any nonzero byte reads back as true.
            instance.setFriends((src.readByte() != 0));
            instance.setShowMark((src.readByte() != 0));
            instance.status = src.readString();
            instance.source = src.readInt();
            instance.sourceMsg = src.readString();
            // Game's class loader lets the parcel rebuild the list entries; a null list that was
            // written comes back as null.
            instance.gameRecordList = src.readArrayList(Game.class.getClassLoader());
            instance.setApplyStatus((src.readByte() != 0));
            instance.isInGame = (src.readByte() != 0);
            instance.isInvited = (src.readByte() != 0);
            return instance;
        }

        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    public final void setApplyStatus(boolean applyStatus){
        this.applyStatus = applyStatus;
    }

    public int describeContents() {
        return 0;
    }

    public final int getSource() {
        return source;
    }

    public final String getSourceMsg() {
        return sourceMsg;
    }

    public final List<Game> getGameRecordList() {
        return gameRecordList;
    }

    /**
     * Prints only this class's fields, not the inherited user id, nickname or head image.
     */
    public String toString() {

        final StringBuilder sb = new StringBuilder("Friend{");
        sb.append("status='").append(status).append('\'');
        sb.append(", source=").append(source);
        sb.append(", sourceMsg='").append(sourceMsg).append('\'');
        sb.append(", gameList=").append(gameRecordList);
        sb.append(", isInGame=").append(isInGame);
        sb.append(", isInvited=").append(isInvited);
        sb.append(", applyStatus=").append(applyStatus);
        sb.append('}');
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(getUserId());
        dest.writeString(getNickname());
        dest.writeString(getHeadImg());
        dest.writeByte(((isFriends()) ? (byte) 1 : (byte) 0));
        dest.writeByte(((isShowMark()) ? (byte) 1 : (byte) 0));
        dest.writeString(status);
        dest.writeInt(source);
        dest.writeString(sourceMsg);
        dest.writeList(gameRecordList);
        dest.writeByte((applyStatus)?(byte)1:(byte)0);
        // the flags may be missing from the JSON, so null is written as false
        dest.writeByte(Boolean.TRUE.equals(isInGame)?(byte)1:(byte)0);
        dest.writeByte(Boolean.TRUE.equals(isInvited)?(byte)1:(byte)0);
    }
}
