package com.tortatix.pwrd.game.bean.shop;

/**
 * A product of the popularity ranking: id, icon, name, price in points and how many were sold.
 */
public class PopularProduct {
    private int productId;
    private String productIcon;
    private String productName;
    private int productPrice;
    private int totalSold;

    public int getProductId() {
        return productId;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public int getTotalSold() {
        return totalSold;
    }
}
