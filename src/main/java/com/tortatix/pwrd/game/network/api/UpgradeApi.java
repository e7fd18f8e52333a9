/*
 * Reads a JSON file by GET and maps it straight onto UpgradeBean, without the ApiResponse wrapper
 * the other calls use.
 */
package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.appserver.UpgradeBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface UpgradeApi {
    /**
     * 获取升级信息
     */
    @GET("bbsapp/android/phoneversion.json")
    Observable<UpgradeBean> getUpgradeInfo();
}
