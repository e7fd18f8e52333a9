/*
 * Holds one photo folder's name, display count text, image count, cover image path and photo list,
 * and flattens them to and from a Parcel so single albums and album lists can travel between
 * activities in intents. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order: name, count text, count, cover path, then the typed photo list.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Album implements Parcelable {

    protected Album() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping any two would shift
     * every later value. The photo list is rebuilt through Photo.CREATOR and replaces the default
     * empty list.
     */
    protected Album(Parcel in) {
        name = in.readString();
        imageCountText = in.readString();
        count = in.readInt();
        coverPath = in.readString();
        photos = in.createTypedArrayList(Photo.CREATOR);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * 图片数量.
     */
    private int count;
    /**
     * 相册名称.
     */
    private String name;

    /**
     * 图片数量 text.
     */
    private String imageCountText;

    /**
     * 相册封面路径.
     */
    private String coverPath;

    /**
     * 目录下面的所有图片文件.
     */
    private List<Photo> photos = new ArrayList<>();

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImageCountText(String imageCountText) {
        this.imageCountText = imageCountText;
    }

    public String getImageCountText() {
        return imageCountText;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageCountText);
        dest.writeInt(count);
        dest.writeString(coverPath);
        dest.writeTypedList(photos);
    }
}
