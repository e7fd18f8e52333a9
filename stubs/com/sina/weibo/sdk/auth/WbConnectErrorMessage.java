// Stand-in for the Weibo SDK (not served): a failed sign-in; the tree reads the message as a().
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String message;

    public WbConnectErrorMessage(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
