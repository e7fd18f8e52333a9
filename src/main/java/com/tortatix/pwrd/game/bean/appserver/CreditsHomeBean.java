/*
 * Carries the credits home screen data: one ad image with its link, the points about to expire,
 * the usable points and the task list. The point totals are strings, so any sum or comparison
 * needs parsing by the caller.
 */
package com.tortatix.pwrd.game.bean.appserver;

import com.tortatix.pwrd.game.bean.LinkAction;

import java.util.List;

/**
 * 积分首页实体类
 */
public class CreditsHomeBean {

    private AdBean ad;      //广告图片
    /**
     * Kept as strings, so they are shown as given, and a null means the value was absent.
     */
    private String  expirePoints;    //要过期的积分
    private String  usablePoints;    //可用积分
    private List<TaskBean> tasks;  //任务列表

    public AdBean getAd() {
        return ad;
    }

    public String getExpirePoints() {
        return expirePoints;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public String getUsablePoints() {
        return usablePoints;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public void setExpirePoints(String expirePoints) {
        this.expirePoints = expirePoints;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    public void setUsablePoints(String usablePoints) {
        this.usablePoints = usablePoints;
    }

    /**
     * Has the same shape as AdvBean, an image plus a LinkAction, but it is a separate nested type,
     * so the two cannot be swapped for each other.
     */
    public static class AdBean {
        private String img;
        private LinkAction link;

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
}
