// Stand-in for the Umeng share SDK (not served): share platforms, each with the package of its client app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("com.sina.weibo"), QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public String getClientPackage() {
        return clientPackage;
    }
}
