package com.evdavan.pay.bean;

/**
 * The WeChat pay plugin's config (wxPay.json): the hash of the plugin's signing certificate, the
 * lowest version code accepted, the MD5 of the plugin file and where to download it.
 */
public final class PluginConfig {

    private String signature;
    private String versionCode;
    private String md5;
    private String downloadUrl;

    public final String getSignature() {
        return signature;
    }

    public final String getVersionCode() {
        return versionCode;
    }

    public final String getMd5() {
        return md5;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }
}
