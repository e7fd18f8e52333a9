/*
 * One system notice, stored as a row of the system_message table through ORMLite, filled from
 * server JSON by Gson and passed between Android components as a Parcelable. The server supplies
 * id, title, content, createTime and subType. sessionId is not in the JSON; the caller sets it to
 * tie the notice to its session. The read flag is local state. equals and hashCode use the same
 * five fields, so two copies of one notice match whatever their read state.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "system_message")
public class SystemMessage implements Parcelable, MessageItem {

    @Expose
    @SerializedName(value = "content")
    @DatabaseField(columnName = "message")
    private String message;
    @DatabaseField(columnName = "sessionId")
    private long sessionId;
    /**
     * messageId is the table's id column, so it is the key ORMLite uses to find and update a row.
     */
    @Expose
    @SerializedName(value = "id")
    @DatabaseField(columnName = "messageId", id = true)
    private long messageId;
    @Expose
    @SerializedName(value = "title")
    @DatabaseField(columnName = "title")
    private String title;
    @Expose
    @SerializedName(value = "createTime")
    @DatabaseField(columnName = "createTime")
    private long createTime;
    /**
     * 消息读取状态
     */
    @DatabaseField(columnName = "isRead")
    private boolean read = true;

    @Expose
    @SerializedName("subType")
    @DatabaseField(columnName = "subType")
    private int subType;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final int getSubType() {
        return subType;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final long getCreateTime() {
        return createTime;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isRead() {
        return read;
    }

    /**
     * The read flag starts true and this is the only method that changes it, so a message counts
     * as read unless markUnread is called; nothing here sets it back to true.
     */
    public final void markUnread() {
        read = false;
    }

    /**
     * Compares sessionId, createTime, messageId, message and title; read and subType are left out,
     * and a null message or title equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null){
            return false;
        }
        if (!(o instanceof SystemMessage)) {
            return false;
        }

        if (this == o){
            return true;
        }

        SystemMessage that = (SystemMessage) o;

        if (sessionId != that.sessionId) {
            return false;
        }
        if (createTime != that.createTime) {
            return false;
        }
        if (messageId != that.messageId) {
            return false;
        }
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        // Casting a long keeps only its low 32 bits, so ids that differ only above bit 31 add the
        // same amount; equal objects still get equal hashes.
        result = 31 * result + (int) sessionId;
        result = 31 * result + (int) messageId;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (int) createTime;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SystemMessage{");
        sb.append("sessionId=").append(sessionId);
        sb.append(", messageId=").append(messageId);
        sb.append(", message='").append(message).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", dateline=").append(createTime);
        sb.append(", readState=").append(read);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields in a fixed order that createFromParcel reads back the same way; the
     * boolean goes as one byte, 1 for read and 0 otherwise.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeLong(this.sessionId);
        dest.writeLong(this.messageId);
        dest.writeString(this.title);
        dest.writeLong(this.createTime);
        dest.writeByte((byte) (this.read ? 1 : 0));
    }

    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            SystemMessage systemMessage = new SystemMessage();
            systemMessage.message = source.readString();
            systemMessage.sessionId = source.readLong();
            systemMessage.messageId = source.readLong();
            systemMessage.title = source.readString();
            systemMessage.createTime = source.readLong();
            systemMessage.read = source.readByte() != 0;
            return systemMessage;
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };
}
