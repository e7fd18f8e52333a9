/*
 * A forum thread summary mapped by Gson from server keys such as tid, subject, dbdateline and
 * replies, read through the ThemeItem accessors, passed between components as a Parcelable and
 * copied through clone. Integer flags from the server become booleans by a nonzero test, and the
 * two stored times are scaled by 1000 when read. tid and subject each have two setter names that
 * write the same field.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Theme implements Parcelable,ThemeItem,Cloneable {

    @Expose
    @SerializedName("tid")
    private int tid;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("dbdateline")
    private long publishTime;
    @Expose
    @SerializedName("dblastpost")
    private long lastReplyTime;
    @Expose
    @SerializedName("replies")
    private int commentNum;
    @Expose
    @SerializedName("displayorder")
    private int displayOrder;
    @Expose
    @SerializedName("highlight")
    private int highlight;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("heats")
    private int heats;//热点
    @Expose
    @SerializedName("closed")
    private int closed;//是否关闭
    @Expose
    @SerializedName("digest")
    private int digest;//精华
    @Expose
    @SerializedName("views")
    private int views;//查看次数

    /**
     * Returns null for null input. Because Theme implements Cloneable, super.clone makes a shallow
     * field copy; every field is a primitive or a String, so the copy shares nothing that can
     * change. The catch returns null only if an overriding clone throws.
     */
    public static Theme copy(Theme src) {
        if (src == null) {
            return null;
        }

        try {
            return (Theme) src.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();

    }

    // getId, setThreadId and setTitle: tid and subject under the names the forum screens use.

    public final int getId() {
        return tid;
    }

    public final void setThreadId(int tid) {
        this.tid = tid;
    }

    public final void setTitle(String title) {
        this.subject = title;
    }

    public final void setTid(int tid) {
        this.tid = tid;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Each flag method treats any nonzero server value as true and only 0 as false, so a
     * displayorder of 1, 2 or -1 all count as having a display order.
     */
    @Override
    public final boolean hasDisplayOrder() {
        return displayOrder != 0;
    }

    @Override
    public final boolean isHot() {
        return heats != 0;
    }

    @Override
    public final boolean isDigest() {
        return digest != 0;
    }

    @Override
    public final boolean isClosed() {
        return closed != 0;
    }

    @Override
    public final int getViews() {
        return views;
    }

    @Override
    public final int getCommentNum() {
        return commentNum;
    }

    @Override
    public final String getAvatar() {
        return avatar;
    }

    @Override
    public final String getAuthor() {
        return author;
    }

    @Override
    public final String getSubject() {
        return subject;
    }

    @Override
    public final int getHighlight() {
        return highlight;
    }

    /**
     * Returns the stored dbdateline value times 1000, so 1700 becomes 1700000; toString and the
     * parcel carry the unscaled value.
     */
    @Override
    public final long getPublishTime() {
        return publishTime * 1000;
    }

    public final int getTid() {
        return tid;
    }

    /**
     * Scaled by 1000 the same way as getPublishTime.
     */
    public final long getLastReplyTime() {
        return lastReplyTime * 1000;
    }

    /**
     * Shows publishTime and lastReplyTime as stored, before the 1000 scaling the getters apply.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Theme{");
        sb.append("id=").append(tid);
        sb.append(", title='").append(subject).append('\'');
        sb.append(", author='").append(author).append('\'');
        sb.append(", publishTime=").append(publishTime);
        sb.append(", lastReplyTime=").append(lastReplyTime);
        sb.append(", commentNum='").append(commentNum).append('\'');
        sb.append(", displayLevel=").append(displayOrder);
        sb.append(", highlight=").append(highlight);
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", heats=").append(heats);
        sb.append(", closed=").append(closed);
        sb.append(", digest=").append(digest);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen fields in an order that createFromParcel repeats exactly, with avatar
     * between heats and closed; moving or adding a field means changing both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tid);
        dest.writeString(this.subject);
        dest.writeString(this.author);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.lastReplyTime);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.displayOrder);
        dest.writeInt(this.highlight);
        dest.writeInt(this.heats);
        dest.writeString(this.avatar);
        dest.writeInt(this.closed);
        dest.writeInt(this.digest);
        dest.writeInt(this.views);

    }

    /**
     * Builds a Theme with the default constructor and assigns each field straight from the parcel,
     * bypassing the setters.
     */
    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            Theme theme = new Theme();
            theme.tid = source.readInt();
            theme.subject = source.readString();
            theme.author = source.readString();
            theme.publishTime = source.readLong();
            theme.lastReplyTime = source.readLong();
            theme.commentNum = source.readInt();
            theme.displayOrder = source.readInt();
            theme.highlight = source.readInt();
            theme.heats = source.readInt();
            theme.avatar = source.readString();
            theme.closed = source.readInt();
            theme.digest = source.readInt();
            theme.views = source.readInt();

            return theme;

        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
