/*
 * Describes one game entry (forum id, name, icon, background, package name, download address,
 * description, a role-display flag and a numeric game id) and can travel between Android
 * components as a Parcelable. Only fid, name and icon carry SerializedName keys; the other fields
 * map by their own names. The parcel constructor and writeToParcel must handle the fields in the
 * same order and with the same types, because a Parcel is read back in sequence with no field
 * names.
 */
package com.tortatix.pwrd.game.bean.forum;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameBean implements Parcelable {

    @SerializedName("fid")
    private String fid;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;

    private String bg;
    private String packageName;
    private String download;

    private boolean showRole;
    private String desc;
    private int tortatixGameId;

    /**
     * Reads in exactly the order writeToParcel writes: six strings, a byte for showRole, desc,
     * then the int, so a new field must be added at the same position in both methods.
     */
    protected GameBean(Parcel in) {
        fid = in.readString();
        name = in.readString();
        icon = in.readString();
        bg = in.readString();
        packageName = in.readString();
        download = in.readString();
        // The flag travels as a byte, and any non-zero value reads back as true.
        showRole = in.readByte() != 0;
        desc = in.readString();
        tortatixGameId = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild instances; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            return new GameBean(in);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };

    public String getBg() {
        return bg;
    }

    public void setShowRole(boolean showRole) {
        this.showRole = showRole;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownload() {
        return download;
    }

    public String getFid() {
        return fid;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTortatixGameId() {
        return tortatixGameId;
    }

    public boolean isShowRole() {
        return showRole;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTortatixGameId(int tortatixGameId) {
        this.tortatixGameId = tortatixGameId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fid);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(bg);
        dest.writeString(packageName);
        dest.writeString(download);
        dest.writeByte((byte) (showRole ? 1 : 0));
        dest.writeString(desc);
        dest.writeInt(tortatixGameId);
    }

    @Override
    public String toString() {
        return "GameBean{" +
                "fid='" + fid + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", bg='" + bg + '\'' +
                ", packageName='" + packageName + '\'' +
                ", download='" + download + '\'' +
                ", showRole=" + showRole +
                ", desc='" + desc + '\'' +
                '}';
    }
}
