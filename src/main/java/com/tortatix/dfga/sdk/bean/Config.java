package com.tortatix.dfga.sdk.bean;

import com.pwrd.google.gson.a.a;
import com.pwrd.google.gson.a.c;

/**
 * sdk采集配置数据
 */

public class Config {
    /**
     * Every field is a primitive or String with no initializer, so unset ints read 0 and aid reads
     * null.
     */
    @a
    @c(a = "tid")
    private int tid;

    @a
    @c(a = "aid")
    private String aid;

    @a
    @c(a = "piecesize")
    private int pieceSize;

    /**
     * The annotation string is "sendinterval" but the field is interval; renaming the field leaves
     * that string unchanged.
     */
    @a
    @c(a = "sendinterval")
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
