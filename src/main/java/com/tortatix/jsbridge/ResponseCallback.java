/*
 * Receives the reply string a bridge handler sends back for a call.
 */
package com.tortatix.jsbridge;

public interface ResponseCallback {

    void onResponse(String data);
}
