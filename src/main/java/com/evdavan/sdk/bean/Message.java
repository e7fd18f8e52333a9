package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message (table Message of the per-user chat DB). sendState: 0 sent, 1 sending, 2 failed;
 * messageType: 0 text, 1 hidden, 2 image, 3 voice; kind 1 is a message of the user's own. The
 * screens reach the same fields under two naming schemes (id/messageId, senderId/userId, ...).
 */
@DatabaseTable(tableName = "Message")
public class Message implements MessageItem, Parcelable {
	@Expose
	@SerializedName("pmid")
	@DatabaseField(columnName = "messageId", id = true)
	private long messageId;
	@Expose
	@SerializedName("plid")
	@DatabaseField(columnName = "sessionId", index = true)
	private long sessionId;
	@Expose
	@SerializedName("authorid")
	@DatabaseField(columnName = "userId")
	private long userId;
	@Expose
	@SerializedName("author")
	@DatabaseField(columnName = "nick")
	private String nick;
	@Expose
	@SerializedName("avatar")
	@DatabaseField(columnName = "avatar")
	private String avatar;
	@Expose
	@SerializedName("message")
	@DatabaseField(columnName = "content")
	private String content;
	@Expose
	@SerializedName("dateline")
	@DatabaseField(columnName = "createTime")
	private long createTime;
	@Expose
	@SerializedName("type")
	@DatabaseField(columnName = "messageType")
	private int messageType;
	@Expose
	@SerializedName("kind")
	@DatabaseField(columnName = "kind")
	private int kind;
	@Expose
	@SerializedName("voiceSec")
	@DatabaseField(columnName = "voiceSec")
	private int voiceSec;
	@DatabaseField(columnName = "sendState")
	private int sendState;
	private int progress;

	public Message() {
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public long getId() {
		return messageId;
	}

	public void setId(long id) {
		this.messageId = id;
	}

	public long getPMid() {
		return messageId;
	}

	public long getPLid() {
		return sessionId;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getSenderId() {
		return userId;
	}

	public void setSenderId(long userId) {
		this.userId = userId;
	}

	public long getFromUid() {
		return userId;
	}

	public String getFromUserName() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setSenderName(String nick) {
		this.nick = nick;
	}

	public String getFromUserHead() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSenderAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String getMessage() {
		return content;
	}

	@Override
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public long getTime() {
		return createTime;
	}

	public void setTime(long createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return messageType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setType(int messageType) {
		this.messageType = messageType;
	}

	public int getKind() {
		return kind;
	}

	public int getVoiceSec() {
		return voiceSec;
	}

	public int getSendState() {
		return sendState;
	}

	public int getSendStatus() {
		return sendState;
	}

	public void setSendStatus(int sendState) {
		this.sendState = sendState;
	}

	public void setState(int sendState) {
		this.sendState = sendState;
	}

	public int getUploadPercent() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** The chat screen tells a message it already shows from a fetched one by its id. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Message && ((Message) o).messageId == messageId;
	}

	@Override
	public int hashCode() {
		return (int) (messageId ^ (messageId >>> 32));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLongArray(new long[]{messageId, sessionId, userId, createTime});
		dest.writeStringArray(new String[]{nick, avatar, content});
		dest.writeIntArray(new int[]{messageType, kind, voiceSec, sendState, progress});
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			Message m = new Message();
			long[] l = source.createLongArray();
			String[] s = source.createStringArray();
			int[] i = source.createIntArray();
			m.messageId = l[0];
			m.sessionId = l[1];
			m.userId = l[2];
			m.createTime = l[3];
			m.nick = s[0];
			m.avatar = s[1];
			m.content = s[2];
			m.messageType = i[0];
			m.kind = i[1];
			m.voiceSec = i[2];
			m.sendState = i[3];
			m.progress = i[4];
			return m;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
