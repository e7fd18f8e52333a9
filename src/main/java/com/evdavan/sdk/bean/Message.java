package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message (table Message of the per-user chat DB). sendState 1 is a message still being
 * sent; messageType 0 text, 1 hidden, 2 image, 3 voice.
 */
@DatabaseTable(tableName = "Message")
public class Message implements MessageItem {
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
	@SerializedName("voiceSec")
	@DatabaseField(columnName = "voiceSec")
	private int voiceSec;
	@DatabaseField(columnName = "sendState")
	private int sendState;

	public long getMessageId() {
		return messageId;
	}

	public long getId() {
		return messageId;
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

	public long getUserId() {
		return userId;
	}

	public int getType() {
		return messageType;
	}

	public int getVoiceSec() {
		return voiceSec;
	}

	public int getSendState() {
		return sendState;
	}

	@Override
	public String getMessage() {
		return content;
	}

	@Override
	public long getCreateTime() {
		return createTime;
	}
}
