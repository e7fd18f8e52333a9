/*
 * Holds a page of threads as PostBean objects plus a downOffset string, bound by Gson to the JSON
 * keys "threads" and "down_offset", with unchecked getters and setters.
 */
package com.tortatix.pwrd.game.bean.forum;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimplePostList {

    @SerializedName("down_offset")
    private String downOffset;
    @SerializedName("threads")
    private List<PostBean> threads;

    public String getDownOffset() {
        return downOffset;
    }

    public List<PostBean> getThreads() {
        return threads;
    }

    public void setDownOffset(String downOffset) {
        this.downOffset = downOffset;
    }

    public void setThreads(List<PostBean> threads) {
        this.threads = threads;
    }

}
