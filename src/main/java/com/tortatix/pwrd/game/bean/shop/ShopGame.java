/*
 * Describes one game offered in the shop and makes it usable as an item in a com.contrarywind
 * picker by returning its name as the picker text. Fields are stored and returned unchecked, and
 * flags such as isShow and isNoGoodsShow are ints rather than booleans.
 */
package com.tortatix.pwrd.game.bean.shop;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 商城的游戏
 */
public class ShopGame implements IPickerViewData {

    // 创建时间
    private long createTime;

    // 游戏图标链接
    private String icon;

    // 游戏 id
    private int id;

    /**
     * An int flag with no constants here; it reads 0 until set.
     */
    private int isNoGoodsShow;

    // 是否在列表中显示
    private int isShow;

    /**
     * Kept apart from id; OrderDetail carries a field of the same name and type.
     */
    private int evdavanGameId;

    // 长图链接
    private String midImg;

    // 游戏名
    private String name;

    /**
     * Plain int defaulting to 0; nothing in this class sorts by it.
     */
    private int orderNum;

    // 游戏状态
    private int status;

    // 更新时间
    private long updateTime;

    /**
     * createTime and updateTime are long, unlike the String times in OrderDetail.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIsNoGoodsShow() {
        return isNoGoodsShow;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getEvdavanGameId() {
        return evdavanGameId;
    }

    public String getMidImg() {
        return midImg;
    }

    public String getName() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * IPickerViewData hook: the picker labels this item with the returned text, so it shows the
     * game name and reflects later setName calls.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNoGoodsShow(int isNoGoodsShow) {
        this.isNoGoodsShow = isNoGoodsShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setEvdavanGameId(int evdavanGameId) {
        this.evdavanGameId = evdavanGameId;
    }

    public void setMidImg(String midImg) {
        this.midImg = midImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
