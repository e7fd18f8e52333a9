/*
 * Payment record that Gson fills from server JSON, where several keys differ from the field names,
 * and that passes between Android components as a Parcelable. It has setters but no getters, so
 * its data leaves only through Gson, the parcel or toString. writeToParcel and CREATOR must handle
 * the same eighteen fields in the same order and with the same types, because a Parcel carries no
 * field names.
 */
package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 支付记录
 */
public class PayRecord implements Parcelable {

    /**
     * The JSON key id fills orderNo, createTime fills makeOrderTime and chargeTime fills payTime.
     * Renaming a Java field leaves parsing intact, but changing a SerializedName value breaks it.
     */
    @Expose
    @SerializedName("id")
    private String orderNo; //订单号

    @Expose
    @SerializedName("createTime")
    private long makeOrderTime; //订单时间

    @Expose
    @SerializedName("chargeTime")
    private long payTime; //支付时间

    @Expose
    @SerializedName("callbackTime")
    private long callbackTime; //回调时间

    /**
     * Mapped from amount; realAmount below comes from its own key, so the two fields are filled
     * independently.
     */
    @Expose
    @SerializedName("amount")
    private int price; //金额

    @Expose
    @SerializedName("realAmount")
    private int realAmount; //真实金额

    @Expose
    @SerializedName("description")
    private String description; //描述

    @Expose
    @SerializedName("platform")
    private int platform; //平台

    @Expose
    @SerializedName("orderType")
    private int orderType; //订单类型

    @Expose
    @SerializedName("callType")
    private int callType; //发货类型

    @Expose
    @SerializedName("payType")
    private int payType; //支付类型

    @Expose
    @SerializedName("payTypeName")
    private String payTypeName; //支付类型名称

    @Expose
    @SerializedName("payStatus")
    private int payStatus; //支付状态

    @Expose
    @SerializedName("chargeStatus")
    private int chargeStatus; //发货状态

    /**
     * Stored as an int here, while UserInfo keeps the user id as a long.
     */
    @Expose
    @SerializedName("userId")
    private int userId; //用户id

    @Expose
    @SerializedName("appId")
    private int appId; //游戏ID

    /**
     * Filled from the appName key.
     */
    @Expose
    @SerializedName("appName")
    private String gameName; //游戏名

    @Expose
    @SerializedName("ext")
    private String ext; //扩展信息

    /**
     * CREATOR uses this no-arg constructor and then fills the record through each setter in turn.
     */
    public PayRecord() {
    }

    public final void setAppId(int appId) {
        this.appId = appId;
    }

    public final void setMakeOrderTime(long makeOrderTime) {
        this.makeOrderTime = makeOrderTime;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setCallbackTime(long callbackTime) {
        this.callbackTime = callbackTime;
    }

    public final void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public final void setRealAmount(int realAmount) {
        this.realAmount = realAmount;
    }

    public final void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Returns 0 because only strings and primitives are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public final void setPlatform(int platform) {
        this.platform = platform;
    }

    public final void setExt(String ext) {
        this.ext = ext;
    }

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public final void setCallType(int callType) {
        this.callType = callType;
    }

    public final void setPayType(int payType) {
        this.payType = payType;
    }

    public final void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public final void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "orderNo='" + orderNo + '\'' +
                ", makeOrderTime=" + makeOrderTime +
                ", payTime=" + payTime +
                ", callbackTime=" + callbackTime +
                ", price=" + price +
                ", realAmount=" + realAmount +
                ", description='" + description + '\'' +
                ", platform=" + platform +
                ", orderType=" + orderType +
                ", callType=" + callType +
                ", payType=" + payType +
                ", payTypeName='" + payTypeName + '\'' +
                ", payStatus=" + payStatus +
                ", chargeStatus=" + chargeStatus +
                ", userId=" + userId +
                ", appId=" + appId +
                ", gameName='" + gameName + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * Writes values in a fixed sequence: three longs follow orderNo, then ints and strings in the
     * order listed. Reading back must mirror this sequence exactly, or later values shift into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeLong(makeOrderTime);
        dest.writeLong(payTime);
        dest.writeLong(callbackTime);
        dest.writeInt(price);
        dest.writeInt(realAmount);
        dest.writeString(description);
        dest.writeInt(platform);
        dest.writeInt(orderType);
        dest.writeInt(callType);
        dest.writeInt(payType);
        dest.writeString(payTypeName);
        dest.writeInt(payStatus);
        dest.writeInt(chargeStatus);
        dest.writeInt(userId);
        dest.writeInt(appId);
        dest.writeString(gameName);
        dest.writeString(ext);
    }

    /**
     * Android locates this public static field by the name CREATOR when it rebuilds a record from
     * a parcel.
     */
    public static Creator<PayRecord> CREATOR = new Creator() {
        @Override
        public PayRecord createFromParcel(Parcel source) {
            // Each read matches the write at the same position. For example, the fifth value is
            // read with readInt into price, matching writeInt(price) as the fifth write.
            PayRecord record = new PayRecord();
            record.setOrderNo(source.readString());
            record.setMakeOrderTime(source.readLong());
            record.setPayTime(source.readLong());
            record.setCallbackTime(source.readLong());
            record.setPrice(source.readInt());
            record.setRealAmount(source.readInt());
            record.setDescription(source.readString());
            record.setPlatform(source.readInt());
            record.setOrderType(source.readInt());
            record.setCallType(source.readInt());
            record.setPayType(source.readInt());
            record.setPayTypeName(source.readString());
            record.setPayStatus(source.readInt());
            record.setChargeStatus(source.readInt());
            record.setUserId(source.readInt());
            record.setAppId(source.readInt());
            record.setGameName(source.readString());
            record.setExt(source.readString());
            return record;
        }

        @Override
        public PayRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new PayRecord[size];
        }
    };

}
