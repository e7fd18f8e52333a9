package com.tortatix.pwrd.game.common;

/**
 * Action Type
 */
public enum ActionType {
    /**
     * Append new constants at the end, because inserting earlier shifts the ordinal() of every
     * later constant.
     */
    LOGIN_OUT,///////登出
    LOGIN_IN,///////登入
    UPDATE_USER_INFO,////////更新用户信息
    UPDATE_USER_AVATAR,////////更新用户头像
    UPDATE_NICKNAME,
    UPDATE_USER_EMAIL,
    UPDATE_USER_PHONE,

    UPDATE_WELFARE_FRAGMENT,

    UPDATE_HUQUAN,///////////疲劳值
    UPDATE_SIGN_COUNT,
    UPDATE_MY_POST_RED_DOT,////////////我的MyFragment小红点
    UPDATE_MSG_NOTIFYCATION_RED_DOT,/////////////我的MyFragment帖子，粉丝，问答小红点
    UPDATE_SLIVER_COIN,///////////////////////////////银币
    UPDATE_MY_POST_LIST,
    UPDATE_MY_FAVORITE_POST_LIST,

    UPDATE_VIEW_PAGER,
    HAS_NEW_GOODS,////////商品数量改变更新发帖菜单栏背包小红点

    TRADE_SUCCESS,////////////////交易成功
    WAYS_TO_CONVERT,////////////////换货通知


    //子类执行命令刷新游戏列表(主要是welfareFragment)
    REFRESH_GAME_LIST,
    //主页面命令
    FIRST_PAGE,
    /**
     * Tab-switch commands, grouped with FIRST_PAGE under the main-page heading.
     */
    FORUM,
    SHOP,
    MY,
    DOWNLOAD,

    //商店小红点
    SHOW_SHOP_RED_POT,
    //跳转商店
    GOTO_SHOP_TAB,
    //审核上线
    UPDATE_VERIFY,
    //审核下线
    UPDATE_CHECK,

    //添加搜索
    GAME_GIFT_BAG_SEARCH,
    //签到成功
    UPDATE_SIGN_SUCCESS,
    // 聊天修改主题成功
    CHAT_SUBJECT_MODIFY,
    // 退出群
    QUIT_CHAT_GROUP,
    // 聊天群置顶
    TOP_CHAT_CHANGE,
    //关闭所有聊天页面
    FINISH_CHAT,
    // 添加聊天群成员
    ADD_CHAT_MEMBER,

    //申请加群消息被处理了
    HANDLE_INVITE,
    //申请加群消息，主页刷新小红点
    REFRESH_REDDOT,
    //拉人加群成功
    DIRECT_INVITE_SUCCESS,

    //主题页面命令
    UPDATE_TAG,
    UPDATE_SORT_TIME_IMAGE,
    REFRESH_SUBSCRIBE
}
