/*
 * UserInfo with an extra temporary-account flag. PayManager.pay requires this type and copies the
 * flag, because the base manager keeps only the id and token.
 */
package com.evdavan.pay.bean;

import com.evdavan.pay.UserInfo;

/**
 * 包装业务用户数据的类，用于提供额外的字段
 */
public final class EvdavanPayUser extends UserInfo {

    private boolean tempAccount;

    public final void setTempAccount(boolean temp) {
        this.tempAccount = temp;
    }

    public final boolean isTempAccount() {
        return tempAccount;
    }


    @Override
    public final String toString() {
        return "EvdavanPayUser{" +
                "isTempAccount=" + tempAccount +
                "} " + super.toString();
    }

}
