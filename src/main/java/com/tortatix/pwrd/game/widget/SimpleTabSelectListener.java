package com.tortatix.pwrd.game.widget;

/**
 * Hears tab selection; override the steps of interest.
 */
public class SimpleTabSelectListener {

    public void onTabSelect(int position) {
    }

    public void onTabReselect(int position) {
    }
}
