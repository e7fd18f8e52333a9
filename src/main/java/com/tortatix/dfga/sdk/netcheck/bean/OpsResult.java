/*
 * Wraps a reply in a code, a message and a typed result, which Gson maps from the JSON keys code,
 * message and result.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpsResult<T> {

    /**
     * 游戏不存在
     */
    public static final int GAME_NOT_EXIST = 100;

    /**
     * 问题分类不存在
     */
    public static final int PROBLEM_TYPE_NOT_EXIST = 101;

    public static final int FAIL = 99;

    /**
     * Only code 0 counts as success; FAIL, the other public codes and any other nonzero value make
     * isSuccess return false.
     */
    private static final int SUCCESS = 0;

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private T result;

    public OpsResult() {
    }

    public OpsResult(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    /**
     * Leaves code at 0 and message null, so isSuccess returns true for a result built this way;
     * the no-argument constructor does the same.
     */
    public OpsResult(T result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return this.code == SUCCESS;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "OpsResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
