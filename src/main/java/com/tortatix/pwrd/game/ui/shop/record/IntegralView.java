package com.tortatix.pwrd.game.ui.shop.record;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * 积分记录View
 */

public interface IntegralView extends MvpView{
}
