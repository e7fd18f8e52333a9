/*
 * Represents a user account, persisted by OrmLite in a table named "account" and bound by Gson to
 * JSON keys that match the column names. Each field carries Expose, so a Gson instance that honors
 * only exposed fields still reads and writes all nine of them, token included. The class also
 * implements Serializable and Cloneable but adds no logic beyond its getters and setters.
 */
package com.tortatix.pwrd.game.bean.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evdavan.sdk.Proguard;

import java.io.Serializable;

@DatabaseTable(tableName = "account")
public class UserBean implements Proguard, Serializable, Cloneable {

    public UserBean() {
    }
    /**
     * The indexed uid column starts at -1, so an instance whose uid was never set, neither by
     * input nor by setter, reads back -1.
     */
    @Expose
    @DatabaseField(columnName = "uid", index = true)
    @SerializedName("uid")
    private long uid = -1;
    @Expose
    @DatabaseField(columnName = "username")
    @SerializedName("username")
    private String username;
    @Expose
    @DatabaseField(columnName = "credits")
    @SerializedName("credits")
    private String credits;
    @Expose
    @DatabaseField(columnName = "grouptitle")
    @SerializedName("grouptitle")
    private String grouptitle;
    @Expose
    @DatabaseField(columnName = "avatar")
    @SerializedName("avatar")
    private String avatar;
    /**
     * isPush is an int rather than a boolean, so it stores whatever integer the input supplies.
     */
    @Expose
    @DatabaseField(columnName = "is_push")
    @SerializedName("is_push")
    private int isPush;
    @Expose
    @DatabaseField(columnName = "token")
    @SerializedName("token")
    private String token;
    @Expose
    @DatabaseField(columnName = "email")
    @SerializedName("email")
    private String email;
    @Expose
    @DatabaseField(columnName = "cellphone")
    @SerializedName("cellphone")
    private String cellphone;

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCredits() {
        return credits;
    }

    public String getEmail() {
        return email;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public int getIsPush() {
        return isPush;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Takes an int that widens into the long field, so only values within the int range can be
     * assigned through this setter.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
