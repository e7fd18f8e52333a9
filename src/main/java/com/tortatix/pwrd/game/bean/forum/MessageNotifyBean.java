/*
 * Holds one page of forum message notifications as ForumMessageBean items plus a downOffset
 * string, bound by Gson to the JSON keys "list" and "down_offset".
 */
package com.tortatix.pwrd.game.bean.forum;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageNotifyBean {

    @SerializedName("down_offset")
    private String downOffset;
    @SerializedName("list")
    private List<ForumMessageBean> list;

    public String getDownOffset() {
        return downOffset;
    }

    public List<ForumMessageBean> getList() {
        return list;
    }

    public void setDownOffset(String downOffset) {
        this.downOffset = downOffset;
    }

    public void setList(List<ForumMessageBean> list) {
        this.list = list;
    }

}
