/*
 * Holds a payment reply with a numeric code, a message and result text. isSuccess is true only
 * when the code equals 9000, and the message is the only field with a getter.
 */
package com.evdavan.pay.bean;

/**
 * 用于包装支付宝支付的返回结果
 */
public final class AlipayResult {

    private int code;
    private String message;
    private String result;


    public final String getMessage() {
        return message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final boolean isSuccess() {
        return code == 9000;
    }

    @Override
    public final String toString() {
        return "AlipayPluginResult{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

}
