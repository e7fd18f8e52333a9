/*
 * Contract for code that takes a message's data string and answers through a ResponseCallback.
 */
package com.tortatix.jsbridge;

public interface BridgeHandler {

    void handle(String data, ResponseCallback callback);
}
