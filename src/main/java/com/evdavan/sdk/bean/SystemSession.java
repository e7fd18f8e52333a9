/*
 * A system-message session, kept in the system_session table through ORMLite and filled from
 * server JSON by Gson, where the server's type key becomes sessionId. Its last message is a
 * SystemMessage object in memory but a JSON string in the database. The lastMessage column is
 * mapped with useGetSet, so ORMLite calls getLastMessageJson when saving and setLastMessageJson
 * when loading, and these two keep lastMessage and lastMessageJson in step. The string constants
 * repeat the column names, and the session also passes between components as a Parcelable.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evdavan.sdk.Proguard;

import java.lang.reflect.Type;
import java.util.List;

@DatabaseTable(tableName = "system_session")
public class SystemSession implements Parcelable, Proguard, SessionItem {

    @DatabaseField(columnName = "sessionId", id = true)
    @Expose
    @SerializedName("type")
    private long sessionId;//会话id
    @DatabaseField(columnName = "toUserHead")
    @Expose
    @SerializedName("icon")
    private String toUserHead;
    /**
     * Mapped with useGetSet, so the stored value comes from getSessionType, which derives it from
     * sessionId.
     */
    @DatabaseField(columnName = "sessionType",useGetSet = true)
    private int sessionType;
    @DatabaseField(columnName = "sessionTitle")
    @Expose
    @SerializedName("name")
    private String sessionTitle;//会话标题
    @DatabaseField(columnName = "isHasNewMessage")
    @Expose
    @SerializedName("sys_isHasNew")
    private boolean isHasNewMessage;//是否有新消息
    /**
     * Comes only from JSON and the parcel; it has no database column.
     */
    @Expose
    @SerializedName("msgList")
    private List<SystemMessage> sysMessageList;
    private SystemMessage lastMessage;
    @DatabaseField(columnName = "lastMessage", useGetSet = true)
    private String lastMessageJson; // lastMessage 以 JSON 字符串形式存储

    /**
     * Each constant equals the columnName of one field above, so renaming a column means changing
     * its constant too.
     */
    public static final String SESSION_ID = "sessionId";

    public static final String SESSION_TITLE = "sessionTitle";

    public static final String LAST_MESSAGE = "lastMessage";

    public static final String TO_USER_HEAD = "toUserHead";

    public static final String IS_HAS_NEW_MESSAGE = "isHasNewMessage";

    public static final String SESSION_TYPE = "sessionType";

    /**
     * Serializes lastMessage with a fresh Gson on each call and caches the result in
     * lastMessageJson; a null message is stored as the empty string, which setLastMessageJson
     * turns back into null.
     */
    public String getLastMessageJson() {
        if (lastMessage == null) {
            lastMessageJson = "";
        } else {
            lastMessageJson = new Gson().toJson(lastMessage);
        }
        return lastMessageJson;
    }

    @Override
    public String getToUserHead() {
        return toUserHead;
    }

    @Override
    public SystemMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Both flags are fixed: a SystemSession always reports itself as a system session and never as
     * a game-sale one.
     */
    @Override
    public boolean isSystemSession() {
        return true;
    }

    /**
     * Overwrites sessionType with sessionId cast to int on every call, so a value given to
     * setSessionType lasts only until the next read; for example, a sessionId of 3 always yields
     * type 3.
     */
    @Override
    public int getSessionType() {
        sessionType = (int) sessionId;
        return sessionType;
    }

    @Override
    public boolean isGameSale() {
        return false;
    }

    @Override
    public boolean isHasNewMessage() {
        return isHasNewMessage;
    }

    public long getSessionId() {
        return sessionId;
    }

    public List<SystemMessage> getSysMessageList() {
        return sysMessageList;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public void setSysMessageList(List<SystemMessage> sysMessageList) {
        this.sysMessageList = sysMessageList;
    }

    public void setToUserHead(String toUserHead) {
        this.toUserHead = toUserHead;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        isHasNewMessage = hasNewMessage;
    }

    public void setLastMessage(SystemMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Keeps the raw string and rebuilds lastMessage from it: null or empty gives null, and
     * anything else is parsed by Gson into a SystemMessage. Malformed JSON makes Gson throw, and
     * this method does not catch it.
     */
    public void setLastMessageJson(String lastMessageJson) {
        this.lastMessageJson = lastMessageJson;
        if (TextUtils.isEmpty(lastMessageJson)) {
            lastMessage = null;
        } else {
            Type type = new TypeToken<SystemMessage>() {
            }.getType();
            lastMessage = new Gson().fromJson(lastMessageJson, type);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SystemSession{");
        sb.append("sessionId=").append(sessionId);
        sb.append(", toUserHead='").append(toUserHead).append('\'');
        sb.append(", sessionType=").append(sessionType);
        sb.append(", sessionTitle='").append(sessionTitle).append('\'');
        sb.append(", isHasNewMessage=").append(isHasNewMessage);
        sb.append(", sysMessageList=").append(sysMessageList);
        sb.append(", lastMessage=").append(lastMessage);
        sb.append(", lastMessageJson='").append(lastMessageJson).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match createFromParcel field for field; writeList and writeParcelable
     * both accept null, which reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sessionId);
        dest.writeString(this.toUserHead);
        dest.writeInt(this.sessionType);
        dest.writeString(this.sessionTitle);
        dest.writeByte((byte) (this.isHasNewMessage ? 1 : 0));
        dest.writeList(this.sysMessageList);
        dest.writeParcelable(this.lastMessage, 0);
        dest.writeString(this.lastMessageJson);
    }

    public static final Creator<SystemSession> CREATOR = new Creator<SystemSession>() {
        @SuppressWarnings("unchecked")
        @Override
        public SystemSession createFromParcel(Parcel source) {
            // Reads in write order. The list and the last message are loaded with the app's class
            // loader (the system one cannot load SystemMessage on Android).
            SystemSession systemSession = new SystemSession();
            systemSession.sessionId = source.readLong();
            systemSession.toUserHead = source.readString();
            systemSession.sessionType = source.readInt();
            systemSession.sessionTitle = source.readString();
            systemSession.isHasNewMessage = source.readByte() != 0;
            systemSession.sysMessageList = source.readArrayList(SystemMessage.class.getClassLoader());
            systemSession.lastMessage = source.readParcelable(SystemMessage.class.getClassLoader());
            systemSession.lastMessageJson = source.readString();
            return systemSession;
        }

        @Override
        public SystemSession[] newArray(int size) {
            return new SystemSession[size];
        }
    };
}
