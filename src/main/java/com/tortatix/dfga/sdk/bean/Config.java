/*
 * Holds the collection settings read from the data object of a server reply: a numeric tid, an aid
 * string, a piece size and a send interval. Each field is bound to a JSON key by SerializedName
 * and is read or replaced through plain getters and setters.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * sdk采集配置数据
 */

public class Config {
    @Expose
    @SerializedName("tid")
    private int tid;

    @Expose
    @SerializedName("aid")
    private String aid;

    @Expose
    @SerializedName("piecesize")
    private int pieceSize;

    /**
     * The JSON key is sendinterval, while the field and its accessors use interval; no unit is
     * fixed here.
     */
    @Expose
    @SerializedName("sendinterval")
    private int interval;

    public Config() {
    }

    public String getAid() {
        return aid;
    }

    public int getInterval() {
        return interval;
    }

    public int getPieceSize() {
        return pieceSize;
    }

    public int getTid() {
        return tid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPieceSize(int pieceSize) {
        this.pieceSize = pieceSize;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "Config{" +
                "tid=" + tid +
                ", aid='" + aid + '\'' +
                ", pieceSize=" + pieceSize +
                ", interval=" + interval +
                '}';
    }
}
