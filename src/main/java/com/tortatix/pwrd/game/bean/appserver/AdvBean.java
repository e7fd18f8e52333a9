/*
 * Pairs an image string with its LinkAction. The lists in GamePageBean and GameIndexBean are built
 * from it.
 */
package com.tortatix.pwrd.game.bean.appserver;

import com.tortatix.pwrd.game.bean.LinkAction;

/**
 * 图片实体类
 */

public class AdvBean {
    private String img; //图片
    private LinkAction link; //链接地址

    public String getImg() {
        return img;
    }

    public LinkAction getLink() {
        return link;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(LinkAction link) {
        this.link = link;
    }
}
