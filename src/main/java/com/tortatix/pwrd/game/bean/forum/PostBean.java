/*
 * Describes one forum thread as shown in lists: author uid, name and avatar, group icon, subject,
 * summary, image addresses, thread id, post time, display order, digest, closed and heat values,
 * view, share, reply and like counts, and whether it is liked. ForumPersonalInfo, ForumPostList
 * and SimplePostList all use it as their thread element type. Every member is a plain getter or
 * setter with no validation, so images stays null until set and the counts may hold any int.
 */
package com.tortatix.pwrd.game.bean.forum;

import java.util.List;

public class PostBean {

    private String uid;
    private String subject;
    private String groupIcon;
    private String author;
    private String avatar;

    /**
     * These four start at 0, as Java would give them anyway; when the input omits one, the field
     * keeps 0.
     */
    private int displayorder = 0;
    private int digest = 0;
    private int closed = 0;
    private int heats = 0;

    private List<String> images;
    private String tid;
    private String summary;
    private long postTime;

    private int views;
    private int shares;
    private int replies;
    private int likes;
    /**
     * liked is kept apart from likes, so setting one leaves the other unchanged and callers must
     * update both together.
     */
    private boolean liked;

    /**
     * The explicit no-argument constructor lets reflection-based mappers create instances and run
     * the field initializers above.
     */
    public PostBean() {
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getClosed() {
        return closed;
    }

    public int getDigest() {
        return digest;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public int getHeats() {
        return heats;
    }

    public List<String> getImages() {
        return images;
    }

    public int getLikes() {
        return likes;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getReplies() {
        return replies;
    }

    public int getShares() {
        return shares;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    public int getViews() {
        return views;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setHeats(int heats) {
        this.heats = heats;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setViews(int views) {
        this.views = views;
    }

}
