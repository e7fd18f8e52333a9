/*
 * Holds the status code and message common to server replies; subclasses such as ConfigResult add
 * a data part and read these protected fields directly.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerResult {
    /**
     * The JSON key is Result with a capital R, unlike msg, so a reply that uses lowercase result
     * would leave this field at zero.
     */
    @Expose
    @SerializedName("Result")
    protected int result;
    @Expose
    @SerializedName("msg")
    protected String message;

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "OpsResult{" +
                "result=" + result +
                ", message='" + message + '\'' +
                '}';
    }
}
