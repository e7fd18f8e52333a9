package com.evdavan.pay;

/** A game's order as the pay manager takes it: the game's own order number (digits). */
public class Order {

    private String orderNo;

    public final String getOrderNo() {
        return orderNo;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
