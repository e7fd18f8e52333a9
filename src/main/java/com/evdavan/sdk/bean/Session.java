package com.evdavan.sdk.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A chat session (table Session); lastMessage is stored as the JSON of a Message. */
@DatabaseTable(tableName = "Session")
public class Session implements SessionItem, android.os.Parcelable {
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
		this.lastMessageJson = null;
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

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeLongArray(new long[]{sessionId, topTime});
		dest.writeStringArray(new String[]{subject, toUserName, toUserHead, getLastMessageJson()});
		dest.writeIntArray(new int[]{sessionType, hasNewMessage ? 1 : 0, top ? 1 : 0});
	}

	public static final Creator<Session> CREATOR = new Creator<Session>() {
		@Override
		public Session createFromParcel(android.os.Parcel source) {
			Session s = new Session();
			long[] l = source.createLongArray();
			String[] t = source.createStringArray();
			int[] i = source.createIntArray();
			s.sessionId = l[0];
			s.topTime = l[1];
			s.subject = t[0];
			s.toUserName = t[1];
			s.toUserHead = t[2];
			s.lastMessageJson = t[3];
			s.sessionType = i[0];
			s.hasNewMessage = i[1] == 1;
			s.top = i[2] == 1;
			return s;
		}

		@Override
		public Session[] newArray(int size) {
			return new Session[size];
		}
	};
}
