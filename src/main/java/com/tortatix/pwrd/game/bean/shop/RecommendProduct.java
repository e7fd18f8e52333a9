/*
 * Holds the two product lists for the shop's front page: timed lottery items and timed sale items.
 * SalesBean and LotteriesBean declare the same ten fields with the same types but share no
 * supertype, so code that takes one cannot take the other without conversion. Both lists start
 * null and the setters keep the caller's list reference, so later edits to that list show through
 * the getters.
 */
package com.tortatix.pwrd.game.bean.shop;

import java.util.List;

/**
 * 商城首页在售商品和抽奖商品
 */
public class RecommendProduct {

    /**
     * 限时抽奖
     */
    private List<LotteriesBean> lotteries;
    /**
     * 限时在售
     */
    private List<SalesBean> sales;

    /**
     * Returns the stored list itself, or null if setLotteries was never called; an empty list and
     * a missing list are different cases for callers.
     */
    public List<LotteriesBean> getLotteries() {
        return lotteries;
    }

    public List<SalesBean> getSales() {
        return sales;
    }

    public void setLotteries(List<LotteriesBean> lotteries) {
        this.lotteries = lotteries;
    }

    public void setSales(List<SalesBean> sales) {
        this.sales = sales;
    }

    /**
     * One timed sale item; its fields match LotteriesBean one for one, so a field added to one
     * class is absent from the other unless added there too.
     */
    public static class SalesBean {

        // 购买途径
        private int getWay;

        // 商品图标
        private String icon;

        // 市价
        private int marketPrice;

        // 商品名
        private String name;

        // 商品价格
        private int price;

        // 商品 id
        private int productId;

        // 剩余库存
        private int remainCount;

        // 开始时间
        private int startTime;

        /**
         * status has no constants in this class, so its values carry no meaning here beyond the
         * int itself.
         */
        private int status;

        // 结束时间
        private int stopTime;

        /**
         * The field getWay yields the bean accessor getGetWay, so a bean property named getWay
         * maps to this getter and setter pair.
         */
        public int getGetWay() {
            return getWay;
        }

        public String getIcon() {
            return icon;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public String getName() {
            return name;
        }

        /**
         * price and marketPrice are separate ints; nothing here derives one from the other or
         * checks price against marketPrice.
         */
        public int getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public int getRemainCount() {
            return remainCount;
        }

        /**
         * startTime and stopTime are int, unlike the String times in OrderDetail and the long
         * times in ShopGame, so they cannot hold values past the int range.
         */
        public int getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getStopTime() {
            return stopTime;
        }

        public void setGetWay(int getWay) {
            this.getWay = getWay;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        /**
         * Stores any int, so a negative remaining count is kept as given.
         */
        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }
    }

    /**
     * One timed lottery item, with the same fields and accessors as SalesBean.
     */
    public static class LotteriesBean {

        // 购买途径
        private int getWay;

        // 商品图标
        private String icon;

        // 市价
        private int marketPrice;

        // 商品名
        private String name;

        // 商品价格
        private int price;

        // 商品 id
        private int productId;

        // 剩余库存
        private int remainCount;

        // 开始时间
        private int startTime;

        private int status;

        // 结束时间
        private int stopTime;

        public int getGetWay() {
            return getWay;
        }

        public String getIcon() {
            return icon;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public int getRemainCount() {
            return remainCount;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getStopTime() {
            return stopTime;
        }

        public void setGetWay(int getWay) {
            this.getWay = getWay;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * As in SalesBean, setters do not check that stopTime follows startTime or that counts are
         * non-negative.
         */
        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }
    }
}
