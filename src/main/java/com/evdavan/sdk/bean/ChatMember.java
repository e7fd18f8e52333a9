/*
 * Holds one chat member as Gson reads it from JSON (headImg, id, nickname) and passes it between
 * Android components as a Parcelable. memberType has no JSON name, so it travels only through the
 * parcel. writeToParcel and CREATOR must handle the same four fields in the same order: id,
 * avatar, nickname, memberType.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMember implements Parcelable {

    @Expose
    @SerializedName("headImg")
    private String avatar;
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    private int memberType;

    /**
     * The read order mirrors writeToParcel; changing one side alone would shift every value read
     * after the change.
     */
    public static final Creator<ChatMember> CREATOR = new Creator() {
        public ChatMember createFromParcel(Parcel src) {
            ChatMember instance = new ChatMember();
            instance.id = src.readLong();
            instance.avatar = src.readString();
            instance.nickname = src.readString();
            instance.memberType = src.readInt();
            return instance;
        }

        public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The id is left out of this text.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChatMember{");
        sb.append("headImg='").append(this.avatar).append('\'');
        sb.append(", nickname='").append(this.nickname).append('\'');
        sb.append(", memberType=").append(this.memberType);
        sb.append('}');
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.memberType);
    }
}
