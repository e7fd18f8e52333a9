package com.tortatix.pwrd.game.bean;

/**
 * One entry of the "mine" menu: an icon and a name.
 */
public class MenuItem {
    private final int icon;
    private final String name;

    public MenuItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
