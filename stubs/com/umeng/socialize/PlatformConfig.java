// Stand-in for the Umeng share SDK (not served): platform keys. The stand-in hands shares on as
// intents to the platform's client, which needs no keys, so none are kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
