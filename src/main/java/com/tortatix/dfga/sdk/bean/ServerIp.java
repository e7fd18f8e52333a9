/*
 * Holds one server address record with an id, a name, an ip text and an update time, each bound to
 * the JSON key shown in the class comment. Setters return this, so a record can be built by
 * chaining.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务Ip地址
 * <p>
 * <p>
 * "id": 3,
 * "ip": "203.0.113.10",
 * "name": "203.0.113.20",
 * "updateTime": ""
 */

public class ServerIp {
    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("ip")
    private String mIp;
    /**
     * updateTime is kept as text, and the sample shows it may be empty.
     */
    @Expose
    @SerializedName("updateTime")
    private String mUpdateTime;

    public ServerIp() {
    }

    /**
     * Takes its arguments in the order id, name, ip, updateTime, which differs from the JSON
     * sample order; ip and name passed the wrong way round would still compile, since both are
     * Strings.
     */
    public ServerIp(int id, String name, String ip, String updateTime) {
        mId = id;
        mName = name;
        mIp = ip;
        mUpdateTime = updateTime;
    }

    public int getId() {
        return mId;
    }

    public String getIp() {
        return mIp;
    }

    public String getName() {
        return mName;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public ServerIp setId(int id) {
        mId = id;
        return this;
    }

    public ServerIp setIp(String ip) {
        mIp = ip;
        return this;
    }

    public ServerIp setName(String name) {
        mName = name;
        return this;
    }

    public ServerIp setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
        return this;
    }

    @Override
    public String toString() {
        return "ServerIp{" +
                "id=" + mId +
                ", name='" + mName + '\'' +
                ", ip='" + mIp + '\'' +
                ", updateTime='" + mUpdateTime + '\'' +
                '}';
    }
}
