/*
 * Generic envelope for a server reply: a status code, a message and a payload of type T, mapped by
 * Gson from the keys code, message and result.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson can only build T from a type that names the concrete argument, such as one from a
 * TypeToken; with the raw class, result holds Gson's default map or list types.
 */
public class StandardBaseResult<T> {
    /**
     * 通信状态码
     */
    @Expose
    @SerializedName("code")
    protected int code = -1;
    /**
     * 通信消息
     */
    @Expose
    @SerializedName("message")
    protected String message;
    /**
     * 结果
     */
    @Expose
    @SerializedName("result")
    protected T result;

    /**
     * 返回结果代码
     *
     * @return 返回码
     */
    public final int getCode() {
        // Is -1 when the reply had no code key, because Gson keeps the value the field initializer
        // set.
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final T getResult() {
        return result;
    }

    /** The result under the name the login screens use. */
    public final T getData() {
        return result;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StandardBaseResult{");
        sb.append("code=").append(code);
        sb.append(", message='").append(message).append('\'');
        sb.append(", result=").append(result);
        sb.append('}');
        return sb.toString();
    }
}
