/*
 * Record types sent as integers with the credits request: 0 all, 1 income, 2 expenditure.
 */
package com.tortatix.pwrd.game.ui.shop.record;

/**
 * 表示积分的记录类型
 */

public enum RecordType {
    //所有积分记录
    ALL(0),
    //收入积分记录
    INCOME(1),
    //支出积分记录
    EXPENTITURE(2);
    int value;
    RecordType(int value){
        this.value = value;
    }

    int getValue(){
        return this.value;
    }
}
