package com.tortatix.pwrd.game.widget.tablayout;

/**
 * One tab of an ExpansionTabLayout: its title and an optional icon URL.
 */
public interface TabItem {
    String getTabTitle();

    String getTabIcon();
}
