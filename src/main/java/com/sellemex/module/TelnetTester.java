package com.sellemex.module;

import com.sellemex.module.callback.LogCallback;
import com.tortatix.dfga.sdk.netcheck.module.NetTelnet;
import com.tortatix.dfga.sdk.netcheck.module.listener.NetTelnetListener;

import java.net.InetAddress;
import java.util.List;

/**
 * Telnet to a game server, handed on to the analytics SDK's NetTelnet (the same probe): its
 * progress lines go to LogCallback.onWarning, its end to onInfo. After stop nothing more is passed
 * on.
 */
public class TelnetTester implements NetTelnetListener {

    private static final TelnetTester instance = new TelnetTester();

    public List<String> targets;
    private volatile LogCallback callback;

    public static TelnetTester getInstance() {
        return instance;
    }

    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    /** Runs on the calling thread. */
    public void test(InetAddress address, String port) {
        NetTelnet.getInstance().execTelnet(address, port, this);
    }

    public void stop() {
        callback = null;
    }

    @Override
    public void onNetTelnetUpdated(String result) {
        LogCallback c = callback;
        if (c != null) {
            c.onWarning(result);
        }
    }

    @Override
    public void onNetTelnetFinished(String result) {
        LogCallback c = callback;
        if (c != null) {
            c.onInfo(result);
        }
    }
}
