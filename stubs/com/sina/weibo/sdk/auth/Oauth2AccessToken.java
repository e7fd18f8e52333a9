// Stand-in for the Weibo SDK (not served): a sign-in result. The tree calls the token c() and the
// user id e(), so the stand-in carries those names.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String c() {
        return token;
    }

    public String e() {
        return uid;
    }
}
