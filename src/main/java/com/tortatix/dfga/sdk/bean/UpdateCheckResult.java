package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One client file of the update check: its url, the resolved ip ("" when the url holds it) and
 * the md5 of the downloaded content ("" when the download failed).
 */
public class UpdateCheckResult {
    @Expose
    @SerializedName("url")
    private String mUrl;
    @Expose
    @SerializedName("ip")
    private String mIp;
    @Expose
    @SerializedName("md5")
    private String mMd5;

    public UpdateCheckResult(String url, String ip, String md5) {
        mUrl = url;
        mIp = ip;
        mMd5 = md5;
    }
}
