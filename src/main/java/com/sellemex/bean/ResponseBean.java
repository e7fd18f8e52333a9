/*
 * Generic response envelope that Gson fills: a status code, a message, and a result of type T.
 * Gson can build T only when it is given the full parameterized type, for example through a
 * TypeToken.
 */
package com.sellemex.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBean<T> {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private T result;

    public T getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Prints "null" when no result was parsed; otherwise it uses the result's own toString.
     */
    @Override
    public String toString() {
        return "code = " + code + ", message = " + message + " , result = " + (result == null ? "null" : result.toString());
    }
}
