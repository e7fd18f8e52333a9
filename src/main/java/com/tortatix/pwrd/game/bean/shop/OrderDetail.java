/*
 * Holds one shop order, with int codes for order kind, order status and activation status defined
 * as constants beside the fields they describe. productSentLog holds activation codes and
 * shippingInfo holds delivery data, each modelled by a nested class. Times are kept as unparsed
 * Strings, and ids and amounts as ints. No method checks a code against its constants, so any int
 * read back is whatever was set.
 */
package com.tortatix.pwrd.game.bean.shop;

import java.util.List;

/**
 * 订单详情 bean
 */
public class OrderDetail {

    /**
     * Values for distType; only 1 and 3 are named, and the field's int default 0 matches neither,
     * so an order whose distType was never set is of no named type.
     */
    public static final int ORDER_TYPE_ACTIVATE = 1;
    public static final int ORDER_TYPE_IN_KIND = 3;

    // 订单类型，1：激活码 3：实物
    private int distType;

    // 商品 id
    private int productId;

    // 订单编号
    private String orderNo;

    // 支付时间
    private String payTime;

    // 商品图标
    private String productIcon;

    /**
     * Values for status; 0, 7 and any other unlisted number have no constant here, so a status
     * left at its default 0 matches no ORDER_STATUS_* check.
     */
    public static final int ORDER_STATUS_UNPAID = 1;
    public static final int ORDER_STATUS_UNSHIPPED = 2;
    public static final int ORDER_STATUS_SHIPPED = 3;
    public static final int ORDER_STATUS_PAY_FAIL = 4;
    public static final int ORDER_STATUS_REFUNDING = 5;
    public static final int ORDER_STATUS_REFUNDED = 6;
    public static final int ORDER_STATUS_ERROR = 8;

    // 订单状态，见 ORDER_STATUS_*
    private int status;

    /**
     * Kept separate from evdavanGameId; each has its own accessors and neither is derived from the
     * other.
     */
    private int gameId;

    // 下单时间
    private String createTime;

    /**
     * An int with no constants defined here; it reads 0 until setEditInfo is called.
     */
    private int editInfo;

    // 商品名
    private String productName;

    // 实付金额
    private int payAmount;

    // 激活状态，见 ACTIVATE_STATUS_*
    private int activateStatus;

    /**
     * Values for activateStatus; because UNAVAILABLE is 0, an order whose activateStatus was never
     * set reads as unavailable rather than as an unknown state.
     */
    public static final int ACTIVATE_STATUS_UNAVAILABLE = 0;
    public static final int ACTIVATE_STATUS_AVAILABLE = 1;
    public static final int ACTIVATE_STATUS_USED = 2;
    public static final int ACTIVATE_STATUS_EXPIRED = 3;
    public static final int ACTIVATE_STATUS_FAILED = 4;

    // 使用时间
    private String activateTime;

    // 到期时间
    private String expireTime;

    // 发货时间
    private String shippingTime;

    // 激活码
    private List<ProductSentLogBean> productSentLog;

    // 寄货信息
    private ShippingInfoBean shippingInfo;

    /**
     * ShopGame has a field of the same name and int type; nothing in this class links the two.
     */
    private int evdavanGameId;

    public int getActivateStatus() {
        return activateStatus;
    }

    public String getActivateTime() {
        return activateTime;
    }

    /**
     * Times such as this are plain Strings, so their format is whatever was set and no parsing or
     * ordering happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public int getDistType() {
        return distType;
    }

    public int getEditInfo() {
        return editInfo;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getGameId() {
        return gameId;
    }

    public int getEvdavanGameId() {
        return evdavanGameId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this order; null until
     * setProductSentLog is called.
     */
    public List<ProductSentLogBean> getProductSentLog() {
        return productSentLog;
    }

    /**
     * Null until setShippingInfo is called; nothing here ties its presence to distType.
     */
    public ShippingInfoBean getShippingInfo() {
        return shippingInfo;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public int getStatus() {
        return status;
    }

    public void setActivateStatus(int activateStatus) {
        this.activateStatus = activateStatus;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistType(int distType) {
        this.distType = distType;
    }

    public void setEditInfo(int editInfo) {
        this.editInfo = editInfo;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEvdavanGameId(int evdavanGameId) {
        this.evdavanGameId = evdavanGameId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * getProductSentLog.
     */
    public void setProductSentLog(List<ProductSentLogBean> productSentLog) {
        this.productSentLog = productSentLog;
    }

    public void setShippingInfo(ShippingInfoBean shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    /**
     * Accepts any int, including values with no ORDER_STATUS_* constant.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Wraps a single activation code String; an order holds a list of these, so one order may
     * carry several codes or none.
     */
    public static class ProductSentLogBean {

        // 激活码
        private String keyCode;

        public String getKeyCode() {
            return keyCode;
        }

        public void setKeyCode(String keyCode) {
            this.keyCode = keyCode;
        }
    }

    /**
     * Delivery details for an order; the region is stored twice, as int ids and as names, and
     * nothing here checks that each id matches its name.
     */
    public static class ShippingInfoBean {

        // 收货人
        private String name;

        // 联系电话
        private String phone;

        // 省的 id
        private int province;

        // 市的 id
        private int city;

        // 区的 id
        private int district;

        // 省的名
        private String provinceName;

        // 市的名
        private String cityName;

        // 区的名
        private String districtName;

        // 详细地址
        private String address;

        // 邮编
        private String zip;

        // 物流信息
        private String deliveryInfo;

        public String getAddress() {
            return address;
        }

        public int getCity() {
            return city;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDeliveryInfo() {
            return deliveryInfo;
        }

        public int getDistrict() {
            return district;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getName() {
            return name;
        }

        /**
         * phone and zip are Strings, so leading zeros and separators are kept exactly as set.
         */
        public String getPhone() {
            return phone;
        }

        public int getProvince() {
            return province;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getZip() {
            return zip;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * deliveryInfo is a single String, so any structure inside it is left to the caller.
         */
        public void setDeliveryInfo(String deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        public void setDistrict(int district) {
            this.district = district;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }
}
