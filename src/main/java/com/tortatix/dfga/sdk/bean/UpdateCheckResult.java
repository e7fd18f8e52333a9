package com.tortatix.dfga.sdk.bean;

import com.pwrd.google.gson.a.a;
import com.pwrd.google.gson.a.c;

/**
 * One client file of the update check: its url, the resolved ip ("" when the url holds it) and
 * the md5 of the downloaded content ("" when the download failed).
 */
public class UpdateCheckResult {
    @a
    @c(a = "url")
    private String mUrl;
    @a
    @c(a = "ip")
    private String mIp;
    @a
    @c(a = "md5")
    private String mMd5;

    public UpdateCheckResult(String url, String ip, String md5) {
        mUrl = url;
        mIp = ip;
        mMd5 = md5;
    }
}
