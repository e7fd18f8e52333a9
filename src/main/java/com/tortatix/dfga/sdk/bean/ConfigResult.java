package com.tortatix.dfga.sdk.bean;

import com.pwrd.google.gson.a.a;
import com.pwrd.google.gson.a.c;

public class ConfigResult extends ServerResult {
    /**
     * Stays null until set, so callers of getData() must check for null before reading the Config.
     */
    @a
    @c(a = "data")
    protected Config data;

    public ConfigResult() {
    }

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OpsResult{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
