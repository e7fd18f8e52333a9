/*
 * Describes one image by a numeric id, a file path, a second path string, a selected flag and a
 * description, and parcels them so photos can be passed between activities. Equality is by id
 * alone, so a copy rebuilt from a Parcel still matches the original in list contains, remove and
 * indexOf calls.
 */
package com.tortatix.pwrd.game.common.photo.pic;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {

    public Photo() {
        selected = false;
    }

    /**
     * The third argument is stored as thumbPath.
     */
    public Photo(int photoId, String path, String name) {
        this.photoId = photoId;
        this.path = path;
        this.thumbPath = name;
    }

    protected Photo(Parcel parcel) {
        photoId = parcel.readInt();
        path = parcel.readString();
        thumbPath = parcel.readString();
        // The flag travels as one byte written as 1 or 0; any non-zero byte reads back as
        // selected.
        selected = parcel.readByte() != 0;
        description = parcel.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel parcel) {
            return new Photo(parcel);
        }

        @Override
        public Photo[] newArray(int i) {
            return new Photo[i];
        }
    };

    private int photoId;

    private String path;

    private String thumbPath;

    private boolean selected = false;

    private String description;

    public int getPhotoId() {
        return photoId;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(photoId);
        parcel.writeString(path);
        parcel.writeString(thumbPath);
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(description);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Photo) {
            return getPhotoId() == ((Photo)obj).getPhotoId();
        }
        // Reached only when obj is not a Photo, so identity comparison here always yields false.
        return super.equals(obj);
    }
}
