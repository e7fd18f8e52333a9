/*
 * Callback pair that receives telnet progress text, then a final message.
 */
package com.tortatix.dfga.sdk.netcheck.module.listener;

public interface NetTelnetListener {

    void onNetTelnetUpdated(String result);

    void onNetTelnetFinished(String result);
}
