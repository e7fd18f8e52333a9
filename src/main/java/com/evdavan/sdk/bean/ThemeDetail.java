/*
 * A thread's detail page as mapped by Gson: forum id and name, subject, favourite flag, page size,
 * the owner post and two lists of reply posts. Callers read it through getters, and the page count
 * is worked out from the owner post's reply count and the page size.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThemeDetail {
    @Expose
    @SerializedName("appfid")
    private int appfid;
    @Expose
    @SerializedName("fid")
    private int forumId;//板块id
    @Expose
    @SerializedName("fname")
    private String forumName;//板块名
    @Expose
    @SerializedName("subject")
    private String subject;//帖子标题
    @Expose
    @SerializedName("is_favoutite")
    private int favourite;//是否收藏 0未收藏 >0为收藏
    @Expose
    @SerializedName("ppp")
    private int everyPageReplyNum;//页面每页显示的回复数量
    @Expose
    @SerializedName("postlist")
    private List<Post> postList;//帖子评论列表
    @Expose
    @SerializedName("postwonderful")
    private List<Post> postWonderful;//精彩评论
    @Expose
    @SerializedName("owner")
    private Post ownerTheme;//本帖

    public final int getForumId() {
        return forumId;
    }

    public final void setPostList(List<Post> postList) {
        this.postList = postList;
    }

    public final String getForumName() {
        return forumName;
    }

    /**
     * The count comes from ownerTheme, so ownerTheme must be non-null here; getPageCount needs it
     * too.
     */
    public final int getReplyCount() {
        return ownerTheme.getReplyCount();
    }

    public final String getSubject() {
        return subject;
    }

    /**
     * Any count above 0 means favourited; 0 or a negative count means not.
     */
    public final boolean isFavourite() {
        return favourite > 0;
    }

    public final List<Post> getPostList() {
        return postList;
    }

    public final List<Post> getPostWonderful() {
        return postWonderful;
    }

    public final Post getOwnerTheme() {
        return ownerTheme;
    }

    /**
     * True only when all three are null; an empty list still counts as content.
     */
    public final boolean isEmpty() {
        return (ownerTheme == null && postList == null && postWonderful == null);
    }

    /**
     * Adds one for the owner post, then rounds up: 25 replies at 10 per page gives 26 / 10 = 2.6,
     * so 3 pages. A page size of 0 returns 0 before ownerTheme is touched.
     */
    public final int getPageCount() {
        if (everyPageReplyNum == 0) {
            return 0;
        }
        return (int) Math.ceil((ownerTheme.getReplyCount() + 1) * 1.0d / everyPageReplyNum);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("ThemeDetail{");
        sb.append("appfid=").append(appfid);
        sb.append(", forumId=").append(forumId);
        sb.append(", forumName='").append(forumName).append('\'');
        // Checks ownerTheme for null before reading its reply count, and prints null instead.
        sb.append(", replyCount=").append(ownerTheme == null ? null : ownerTheme.getReplyCount());
        sb.append(", subject='").append(subject).append('\'');
        sb.append(", isFavourite=").append(favourite);
        sb.append(", everyPageReplyNum=").append(everyPageReplyNum);
        sb.append(", postList=").append(postList);
        sb.append(", postWonderful=").append(postWonderful);
        sb.append(", ownerTheme=").append(ownerTheme);
        sb.append('}');
        return sb.toString();
    }
}
