/*
 * Answers every call with the fixed text "DefaultHandler response data", ignoring the incoming
 * data, and does nothing when the callback is null.
 */
package com.tortatix.jsbridge;

public class DefaultBridgeHandler implements BridgeHandler {

    String name = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback callback) {
        if (callback != null) {
            callback.onResponse("DefaultHandler response data");
        }
    }
}
