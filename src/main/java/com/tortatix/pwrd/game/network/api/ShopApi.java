package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.bean.shop.RecommendProduct;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ShopApi {
    /**
     * Relative path, resolved against the base URL of the Retrofit instance that builds this.
     */
    @GET("salesAndLotteries")
    Observable<ApiResponse<RecommendProduct>> getRecommendProducts();
}
