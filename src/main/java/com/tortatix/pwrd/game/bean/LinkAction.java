/*
 * Describes what a tap leads to: an int action code, plus the string ids, package name, download
 * address and link that the action may need. Every field carries Gson's @Expose, so a Gson built
 * with excludeFieldsWithoutExposeAnnotation still maps all of them. AdvBean,
 * CreditsHomeBean.AdBean, GameTool and TaskBean each hold one of these.
 */
package com.tortatix.pwrd.game.bean;

import com.google.gson.annotations.Expose;

/**
 * 链接实体类
 * pid: 板块ID
 * cid: 版块分类ID
 * tid: 帖子ID
 * packageName: 应用包名
 * download; 应用下载地址
 * link:  跳转的链接
 */

public class LinkAction {

    /**
     * An int, so when the JSON leaves it out Gson keeps the default 0. Which string fields a given
     * code uses is decided by the code that reads this object.
     */
    @Expose
    private int action;  // 操作信息

    @Expose
    private String pid;   // 板块id

    @Expose
    private String cid;   // 版块分类id

    @Expose
    private String tid;  // 帖子id

    @Expose
    private String gameId; // 游戏id

    @Expose
    private String productId; // 产品id

    @Expose
    private String packageName; //包名

    @Expose
    private String download;//下载地址

    @Expose
    private String link;//跳转链接

    /**
     * Like action, an int that stays 0 when absent, so a real 0 cannot be told apart from a
     * missing value.
     */
    @Expose
    private int loginType;

    public int getAction() {
        return action;
    }

    public String getCid() {
        return cid;
    }

    public String getDownload() {
        return download;
    }

    public String getGameId() {
        return gameId;
    }

    public String getLink() {
        return link;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPid() {
        return pid;
    }

    public String getProductId() {
        return productId;
    }

    public String getTid() {
        return tid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
