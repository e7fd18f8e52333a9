package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A forum post: the thread's first post or a reply, as the forum's thread flow returns it. */
public class Post {
	@Expose
	@SerializedName("pid")
	private int pid;
	@Expose
	@SerializedName("authorid")
	private long authorId;
	@Expose
	@SerializedName("avatar")
	private String avatar;
	@Expose
	@SerializedName("author")
	private String author;
	@Expose
	@SerializedName("authortitle")
	private String authorTitle;
	@Expose
	@SerializedName("dateline")
	private long time;
	@Expose
	@SerializedName("subject")
	private String subject;
	@Expose
	@SerializedName("message")
	private String content;
	@Expose
	@SerializedName("quote")
	private String quote;
	@Expose
	@SerializedName("views")
	private int views;
	@Expose
	@SerializedName("replies")
	private int replies;
	@Expose
	@SerializedName("likes")
	private int likes;
	@Expose
	@SerializedName("liked")
	private boolean liked;
	@Expose
	@SerializedName("number")
	private String number;
	@Expose
	@SerializedName("flags")
	private PostFlags flags;
	private boolean owner;

	/** The thread's marks (top, hot, digest, closed) as four icons. */
	public static class PostFlags {
		@Expose
		@SerializedName("icons")
		private int icons;

		public boolean hasIcon1() {
			return (icons & 1) != 0;
		}

		public boolean hasIcon2() {
			return (icons & 2) != 0;
		}

		public boolean hasIcon3() {
			return (icons & 4) != 0;
		}

		public boolean hasIcon4() {
			return (icons & 8) != 0;
		}
	}

	public int getPid() {
		return pid;
	}

	public int getId() {
		return pid;
	}

	public long getAuthorId() {
		return authorId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorName() {
		return author;
	}

	public void setAuthorName(String author) {
		this.author = author;
	}

	public String getAuthorTitle() {
		return authorTitle;
	}

	public long getTime() {
		return time;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	public String getQuote() {
		return quote;
	}

	public int getViews() {
		return views;
	}

	public int getReplies() {
		return replies;
	}

	public int getReplyCount() {
		return replies;
	}

	public int getLikes() {
		return likes;
	}

	public boolean isLiked() {
		return liked;
	}

	public String getNumber() {
		return number;
	}

	public PostFlags getFlags() {
		return flags == null ? new PostFlags() : flags;
	}

	/** A reply the user has just posted, shown as the user's own. */
	public void markAsOwn() {
		owner = true;
	}

	public boolean isOwner() {
		return owner;
	}
}
