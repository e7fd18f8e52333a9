package com.evdavan.pay;

/**
 * 用户信息封装类
 */
public class UserInfo {

    // 用户ID
    private long userId;
    // 用户标示Token，用于验证身份
    private String userToken;

    /**
     * 获取用户ID
     * @return 用户ID
     */
    public final long getUserId() {
        return userId;
    }

    /**
     * 设置用户ID
     * @param userId 用户ID
     */
    public final void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 设置用户Token
     * @param userToken 用户Token
     */
    public final void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * 获取用户Token
     * @return 用户Token
     */
    public final String getUserToken() {
        return userToken;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", userToken='" + userToken + '\'' +
                '}';
    }

}
