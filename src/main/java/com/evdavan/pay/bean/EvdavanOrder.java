package com.evdavan.pay.bean;

import com.evdavan.pay.Order;

/**
 * The order a game hands to EvdavanPlatform.payment: its order number, the price in the smallest
 * currency unit, a description, the game server id and an extra string sent back with the result.
 */
public class EvdavanOrder extends Order {

    private int price;
    private String description;
    private int serverId;
    private String ext;

    public EvdavanOrder() {
    }

    public EvdavanOrder(String orderNo, int price, String description, int serverId, String ext) {
        setOrderNo(orderNo);
        this.price = price;
        this.description = description;
        this.serverId = serverId;
        this.ext = ext;
    }

    public final int getPrice() {
        return price;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getServerId() {
        return serverId;
    }

    public final void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public final String getExt() {
        return ext;
    }

    public final void setExt(String ext) {
        this.ext = ext;
    }
}
