package com.tortatix.pwrd.game.bean;

/**
 * The envelope of every app API answer: code 0 is success, result holds the payload, msg the
 * server's message.
 */
public class ApiResponse<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
