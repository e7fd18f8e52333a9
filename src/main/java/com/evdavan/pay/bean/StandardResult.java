/*
 * Generic server reply with a message, a code and a typed result. The code starts at 1 and
 * markSuccess sets it to 0, so a locally built result counts as successful only after markSuccess.
 * When Gson parses a reply without a code key, the initial 1 stays.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络基础结果封装类，用于统一获取服务器返回数据的风格
 *
 * @param <T> 网络返回数据的model，每个业务接口的返回应该专属一个
 */
public final class StandardResult<T> {

    @Expose
    @SerializedName("message")
    protected String message;

    @Expose
    @SerializedName("code")
    protected int code = 1;

    @Expose
    @SerializedName("result")
    protected T result;

    public final int getCode() {
        return code;
    }

    public final void setResult(T result) {
        this.result = result;
    }

    public final void markSuccess() {
        this.code = 0;
    }

    public final String getMessage() {
        return message;
    }

    public final T getResult() {
        return result;
    }

    @Override
    public final String toString() {
        return "StandardBaseResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

}
