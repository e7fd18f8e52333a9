/*
 * Adds a data object parsed as Config to the result code and message of ServerResult, so one reply
 * body yields both the status and the settings.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigResult extends ServerResult {
    @Expose
    @SerializedName("data")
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
        // Prints OpsResult as its label, the same as ServerResult, followed by the Config text.
        return "OpsResult{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
