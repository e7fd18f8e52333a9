package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A forum post (the thread's first post or a reply). */
public class Post {
	@Expose
	@SerializedName("pid")
	private int pid;
	@Expose
	@SerializedName("replies")
	private int replyCount;
	@Expose
	@SerializedName("number")
	private String number;
	@Expose
	@SerializedName("author")
	private String author;
	@Expose
	@SerializedName("subject")
	private String subject;
	@Expose
	@SerializedName("message")
	private String content;
	@Expose
	@SerializedName("dateline")
	private long time;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
