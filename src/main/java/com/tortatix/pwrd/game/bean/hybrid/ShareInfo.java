/*
 * Mutable holder for five String fields read together: url, title, subTitle, img and tid. Each
 * setter stores the reference as given and each getter returns it, so every field reads null until
 * set.
 */
package com.tortatix.pwrd.game.bean.hybrid;

public class ShareInfo {

    private String url;
    private String title;
    private String subTitle;
    private String img;
    /**
     * Kept as a String, unlike the int tid in CollectStateBean, so values pass between them only
     * after conversion.
     */
    private String tid;

    public String getImg() {
        return img;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
