package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A chat session (table Session); lastMessage is stored as the JSON of a Message. */
@DatabaseTable(tableName = "Session")
public class Session implements SessionItem, Parcelable {
	@Expose
	@SerializedName("plid")
	@DatabaseField(columnName = "sessionId", id = true)
	private long sessionId;
	@Expose
	@SerializedName("subject")
	@DatabaseField(columnName = "subject")
	private String subject;
	@Expose
	@SerializedName("toUserName")
	@DatabaseField(columnName = "toUserName")
	private String toUserName;
	@Expose
	@SerializedName("toUserHead")
	@DatabaseField(columnName = "toUserHead")
	private String toUserHead;
	@Expose
	@SerializedName("type")
	@DatabaseField(columnName = "sessionType")
	private int sessionType;
	@Expose
	@SerializedName("isNew")
	@DatabaseField(columnName = "isHasNewMessage")
	private boolean hasNewMessage;
	@DatabaseField(columnName = "isTop")
	private boolean top;
	@DatabaseField(columnName = "topTime")
	private long topTime;
	/** Read through its accessors, so a session parsed from the server stores its last message too. */
	@DatabaseField(columnName = "lastMessage", useGetSet = true)
	private String lastMessageJson;
	@Expose
	@SerializedName("lastMessage")
	private Message lastMessage;

	public long getSessionId() {
		return sessionId;
	}

	public String getSubject() {
		return subject;
	}

	public String getToUserName() {
		return toUserName;
	}

	@Override
	public String getToUserHead() {
		return toUserHead;
	}

	@Override
	public Message getLastMessage() {
		if (lastMessage == null && lastMessageJson != null && !lastMessageJson.isEmpty()) {
			lastMessage = new Gson().fromJson(lastMessageJson, Message.class);
		}
		return lastMessage;
	}

	public void setLastMessage(Message lastMessage) {
		this.lastMessage = lastMessage;
		this.lastMessageJson = lastMessage == null ? null : new Gson().toJson(lastMessage);
	}

	public String getLastMessageJson() {
		return lastMessage != null ? new Gson().toJson(lastMessage) : lastMessageJson;
	}

	public void setLastMessageJson(String json) {
		lastMessageJson = json;
		lastMessage = null;
	}

	@Override
	public boolean isSystemSession() {
		return false;
	}

	@Override
	public int getSessionType() {
		return sessionType;
	}

	/** Type 2 sessions are the game-sale notices. */
	@Override
	public boolean isGameSale() {
		return sessionType == 2;
	}

	@Override
	public boolean isHasNewMessage() {
		return hasNewMessage;
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public long getTopTime() {
		return topTime;
	}

	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** The chat screens get their session through the fragment arguments. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(sessionId);
		dest.writeString(subject);
		dest.writeString(toUserName);
		dest.writeString(toUserHead);
		dest.writeInt(sessionType);
		dest.writeByte((byte) (hasNewMessage ? 1 : 0));
		dest.writeByte((byte) (top ? 1 : 0));
		dest.writeLong(topTime);
		dest.writeParcelable(getLastMessage(), flags);
	}

	public static final Creator<Session> CREATOR = new Creator<Session>() {
		@Override
		public Session createFromParcel(Parcel src) {
			Session s = new Session();
			s.sessionId = src.readLong();
			s.subject = src.readString();
			s.toUserName = src.readString();
			s.toUserHead = src.readString();
			s.sessionType = src.readInt();
			s.hasNewMessage = src.readByte() != 0;
			s.top = src.readByte() != 0;
			s.topTime = src.readLong();
			s.setLastMessage((Message) src.readParcelable(Message.class.getClassLoader()));
			return s;
		}

		@Override
		public Session[] newArray(int size) {
			return new Session[size];
		}
	};
}
