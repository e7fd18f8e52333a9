/*
 * Holds a SortType given at construction, readable through getSortType and never replaced since
 * there is no setter.
 */
package com.tortatix.pwrd.game.model;

import com.tortatix.pwrd.game.ui.forum.SortType;

/**
 * Sort类型的存储器
 */
public class SortHolder {

    private SortType sortType;

    public SortHolder(SortType sortType) {
        this.sortType = sortType;
    }

    public SortType getSortType() {
        return sortType;
    }

}
