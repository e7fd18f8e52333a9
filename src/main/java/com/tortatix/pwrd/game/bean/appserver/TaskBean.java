/*
 * Holds one credits task and can be passed between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same fields in the same order: title, desc,
 * points, uncompletedIcon, completedIcon, the completed flag as one byte, then progress. link is
 * not written, so a task rebuilt from a parcel has a null link.
 */
package com.tortatix.pwrd.game.bean.appserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortatix.pwrd.game.bean.LinkAction;

/**
 * 积分任务实体类
 */
public class TaskBean implements Parcelable {
    private boolean isCompleted;
    private LinkAction link;//链接跳转
    private String completedIcon;//任务达成图标
    private String uncompletedIcon;//未完成图标
    private String desc;//描述
    private String points;//分值
    private String title;//标题
    private String progress;//进度
    /**
     * Parcelable requires this factory. Android calls it to rebuild a single TaskBean or an array
     * of them from a parcel.
     */
    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel in) {
            return new TaskBean(in);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };

    /**
     * The reads must match writeToParcel field for field. Since most fields are strings, a swapped
     * pair, such as desc read into title, would not raise any error.
     */
    protected TaskBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        points = in.readString();
        uncompletedIcon = in.readString();
        completedIcon = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isCompleted = in.readByte() != 0;
        progress = in.readString();
    }

    public String getCompletedIcon() {
        return completedIcon;
    }

    public String getDesc() {
        return desc;
    }

    public LinkAction getLink() {
        return link;
    }

    public String getPoints() {
        return points;
    }

    public String getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getUncompletedIcon() {
        return uncompletedIcon;
    }

    public boolean isIsCompleted() {
        return isCompleted;
    }

    public void setCompletedIcon(String completedIcon) {
        this.completedIcon = completedIcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setLink(LinkAction link) {
        this.link = link;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUncompletedIcon(String uncompletedIcon) {
        this.uncompletedIcon = uncompletedIcon;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. For example, isCompleted true is written as byte 1 and false as byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(points);
        dest.writeString(uncompletedIcon);
        dest.writeString(completedIcon);
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeString(progress);
    }
}
