/*
 * Groups one network check report: a uid, the per-step LoginCheckDetailResult under det and a list
 * of UpdateCheckResult under data. Its setters return this for chaining.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网络检测结果
 */

public class NetCheckBean {
    @Expose
    @SerializedName("uid")
    private String mUid;
    @Expose
    @SerializedName("det")
    private LoginCheckDetailResult mDetail;
    @Expose
    @SerializedName("data")
    private List<UpdateCheckResult> mData;

    public NetCheckBean() {
    }

    /**
     * Stores the given detail object and list by reference, so later changes the caller makes to
     * that list show up here and in any JSON written from it.
     */
    public NetCheckBean(String uid, LoginCheckDetailResult detail, List<UpdateCheckResult> data) {
        mUid = uid;
        mDetail = detail;
        mData = data;
    }

    public List<UpdateCheckResult> getData() {
        return mData;
    }

    public LoginCheckDetailResult getDetail() {
        return mDetail;
    }

    public String getUid() {
        return mUid;
    }

    public NetCheckBean setData(List<UpdateCheckResult> data) {
        mData = data;
        return this;
    }

    public NetCheckBean setDetail(LoginCheckDetailResult detail) {
        mDetail = detail;
        return this;
    }

    public NetCheckBean setUid(String uid) {
        mUid = uid;
        return this;
    }

    @Override
    public String toString() {
        // Relies on the toString of the detail object and of the list elements for their parts.
        return "NetCheckBean{" +
                "mUid='" + mUid + '\'' +
                ", mDetail=" + mDetail +
                ", mData=" + mData +
                '}';
    }
}
