/*
 * Gson-mapped reply carrying the orderId key. PayManager's task reads the id to build the forward
 * URL, or sets it itself on its local path.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取订单接口返回的数据封装类
 */
public final class OrderResult {

    @Expose
    @SerializedName("orderId")
    private long orderId;

    public final long getOrderId() {
        return orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public final String toString() {
        return "OrderResult{" +
                "orderId=" + orderId +
                '}';
    }

}
