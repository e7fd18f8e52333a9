/*
 * Parcelable holder for a picked image's file path and position, so lists of picks can travel in
 * Intents and Bundles.
 */
package com.tortatix.pwrd.game.common.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItemBean implements Parcelable {
    public String path;
    public int position;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, path then position, must match the read order in readFromParcel, or
        // values land in the wrong fields.
        dest.writeString(path);
        dest.writeInt(position);
    }

    public static final Creator<PhotoItemBean> CREATOR = new Creator<PhotoItemBean>() {
        @Override
        public PhotoItemBean createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public PhotoItemBean[] newArray(int size) {
            return createArray(size);
        }

        // Rebuilds a bean by reading the string and then the int, mirroring writeToParcel.
        public PhotoItemBean readFromParcel(Parcel in) {
            PhotoItemBean bean = new PhotoItemBean();
            bean.path = in.readString();
            bean.position = in.readInt();
            return bean;
        }

        public PhotoItemBean[] createArray(int size) {
            return new PhotoItemBean[size];
        }

    };
}
