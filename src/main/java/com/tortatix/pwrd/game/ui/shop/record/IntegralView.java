package com.tortatix.pwrd.game.ui.shop.record;

import com.tortatix.pwrd.game.bean.appserver.CreditsRecordBean;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * 积分记录View
 */

public interface IntegralView extends MvpView{
    /** One more page of records. */
    void showRecords(List<CreditsRecordBean> records);
}
