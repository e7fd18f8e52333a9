package com.tortatix.pwrd.game.bean.shop;

/**
 * An order filter: the shown name and the type code the server knows.
 */
public class ProductType {
    private final String name;
    private final String type;

    public ProductType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
